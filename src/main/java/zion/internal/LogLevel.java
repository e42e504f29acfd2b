package zion.internal;

/**
 * The app's own log level, passed to the logger installed in MediaPushHelper.
 */
public enum LogLevel {
    ERROR,
    WARN,
    DEBUG,
    INFO
}
