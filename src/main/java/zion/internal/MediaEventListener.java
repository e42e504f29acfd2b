package zion.internal;

/**
 * Marker interface at the root of MediaListener.
 */
public interface MediaEventListener {
}
