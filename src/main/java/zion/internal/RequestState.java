package zion.internal;

/**
 * Request state; only the constant that RequestStateWhenMappings names is declared.
 */
public enum RequestState {
    PENDING_IN
}
