/*
 * Declares an empty abstract base class that other types can extend.
 */
package zion.internal;

public abstract class AbstractPlaceholder {}
