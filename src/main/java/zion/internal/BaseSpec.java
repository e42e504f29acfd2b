package zion.internal;

/**
 * Empty abstract base of DefaultSpec.
 */
public abstract class BaseSpec {}
