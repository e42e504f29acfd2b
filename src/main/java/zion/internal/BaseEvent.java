package zion.internal;

/**
 * Empty abstract base of ErrorCodeEvent.
 */
public abstract class BaseEvent {}
