package zion.internal;

/**
 * Adds no members of its own to MediaEventListener.
 */
public interface MediaListener extends MediaEventListener {
}
