/*
 * Empty abstract base class with no members; subclasses supply all state and behavior.
 */
package zion.internal;

public abstract class BaseTask {}
