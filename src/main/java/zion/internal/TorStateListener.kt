package zion.internal

/**
 * Listener registered on [TorManager] through setListener.
 */
public interface TorStateListener
