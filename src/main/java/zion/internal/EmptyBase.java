/*
 * Abstract class with no members of its own; it can only be subclassed.
 */
package zion.internal;

public abstract class EmptyBase {}
