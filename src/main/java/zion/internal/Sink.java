package zion.internal;

/**
 * Receives key status failures.
 */
public interface Sink {
    void onEvent(KeyStatusException exception);
}
