package zion.internal;

/**
 * Empty abstract base of EmptyHolder2.
 */
public abstract class HolderBase {}
