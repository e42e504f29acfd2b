package zion.internal;

/**
 * Adds no members to BaseMarker.
 */
public interface ExtendedMarker extends BaseMarker {
}
