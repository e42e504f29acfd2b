package zion.internal;

public abstract class EventHandler {
    /**
     * Each event is delivered together with the continuation the caller passes.
     */
    public abstract void onEvent(Object event, Continuation2 continuation2);
}
