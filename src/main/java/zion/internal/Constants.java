package zion.internal;

/**
 * Declares no fields or methods.
 */
public final class Constants {}
