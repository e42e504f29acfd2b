package zion.internal;

/**
 * Type of the value that InnerHolder wraps; no members are used yet.
 */
public interface InnerValue {}
