package zion.internal;

import android.media.metrics.LogSessionId;

/** Holds the platform metrics log session id of a player (API 31 and up). */
public final class MetricsSessionId {
    public static final MetricsSessionId NONE = new MetricsSessionId(LogSessionId.LOG_SESSION_ID_NONE);

    public final LogSessionId logSessionId;

    public MetricsSessionId(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
