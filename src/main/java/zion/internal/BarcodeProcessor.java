/*
 * Acts as a DRM session provider that supports no DRM. Content with DRM init data gets a session
 * that is already in an error state, and clear content gets no session at all.
 */
package zion.internal;

import android.os.Looper;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher;
import androidx.media3.exoplayer.drm.ErrorStateDrmSession;

public final class BarcodeProcessor implements SessionProvider {
    @Override
    public final void setLooper(Looper looper, SessionIdHolder sessionIdHolder) {
    }

    @Override
    public final ErrorStateDrmSession acquireSession(EventDispatcher dispatcherEventListener, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        // Error code 6001 wraps an unsupported-crypto cause, so any protected format fails as soon
        // as a session is acquired.
        return new ErrorStateDrmSession(new SessionException(6001, new UnsupportedCryptoException()));
    }


    @Override
    public final int getCryptoType(Format format) {
        // Returns 1 when DRM init data is present and 0 otherwise, using the same null check as
        // acquireSession.
        return format.drmInitData != null ? 1 : 0;
    }
}
