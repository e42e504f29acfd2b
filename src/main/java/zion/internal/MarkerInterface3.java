package zion.internal;

/**
 * Marker type with no members.
 */
public interface MarkerInterface3 {
}
