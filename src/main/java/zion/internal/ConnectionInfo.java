package zion.internal;

/**
 * Abstract base of NetworkConnectionInfo, the network type and mobile subtype of a log event.
 */
public abstract class ConnectionInfo {
}
