package zion.internal;

/**
 * Declares no members; only the type itself can be used.
 */
public final class EmptyMarker3 {}
