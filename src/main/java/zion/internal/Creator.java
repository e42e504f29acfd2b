package zion.internal;

/**
 * Delivers one event to the listener passed to invoke.
 */
public interface Creator {
    void invoke(Object listener);
}
