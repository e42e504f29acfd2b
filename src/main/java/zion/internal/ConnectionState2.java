/*
 * Three connection states, declared as constants with no further behaviour.
 */
package zion.internal;

public enum ConnectionState2 {
    CONNECTED,
    RECONNECTING,
    AUTH_PAUSED;

    ConnectionState2() {
    }
}
