package zion.internal;

import androidx.media3.exoplayer.drm.DrmSession;

/** A DRM session error carrying a playback error code and its cause. */
public final class SessionException extends DrmSession.DrmSessionException {
    public SessionException(int errorCode, Throwable cause) {
        super(cause, errorCode);
    }
}
