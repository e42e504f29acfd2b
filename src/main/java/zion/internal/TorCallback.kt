package zion.internal

/** The listener TorDozeController registers on [TorManager] ([kind] tells the registering site). */
class TorCallback(val kind: Int) : TorStateListener
