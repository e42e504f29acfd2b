package zion.internal

/** The registry PendingMessageSync holds for its queued payloads (the queue itself is ContactStore's). */
class PendingRegistry
