package zion.internal;

/**
 * Marker interface with no methods; implementing it adds only the type.
 */
public interface ExtendedMarker {
}
