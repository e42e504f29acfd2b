package zion.internal;

/**
 * Empty abstract base of AbstractZionHandler; no members are used yet.
 */
public abstract class BaseZionHandler {}
