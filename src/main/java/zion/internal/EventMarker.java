package zion.internal;

/**
 * An interface with no members, usable only as a type tag.
 */
public interface EventMarker {}
