package zion.internal;

/**
 * One entry of a list, as ItemFilter tests it; no members are used yet.
 */
public final class ListEntry {}
