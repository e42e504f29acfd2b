package zion.internal;

import android.media.metrics.LogSessionId;

import java.util.Objects;

public final class SessionIdHolder {
    public final Object lock;
    public final String sessionId;
    public final MetricsSessionId sessionIdWrapper;

    // Builds a default holder for the running API level; the result is not kept.
    static {
        if (TimeUtils.SDK_INT < 31) {
            new SessionIdHolder("");
        } else {
            new SessionIdHolder(MetricsSessionId.NONE, "");
        }
    }

    public SessionIdHolder(LogSessionId logSessionId, String sessionId) {
        this(new MetricsSessionId(logSessionId), sessionId);
    }

    public SessionIdHolder(String sessionId) {
        Preconditions2.checkState(TimeUtils.SDK_INT < 31);
        this.sessionId = sessionId;
        this.sessionIdWrapper = null;
        this.lock = new Object();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionIdHolder)) {
            return false;
        }
        SessionIdHolder sessionIdHolder = (SessionIdHolder) obj;
        return Objects.equals(this.sessionId, sessionIdHolder.sessionId) && this.sessionIdWrapper == sessionIdHolder.sessionIdWrapper && Objects.equals(this.lock, sessionIdHolder.lock);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.sessionId, this.sessionIdWrapper, this.lock);
    }

    public SessionIdHolder(MetricsSessionId metricsSessionId, String sessionId) {
        this.sessionIdWrapper = metricsSessionId;
        this.sessionId = sessionId;
        this.lock = new Object();
    }
}
