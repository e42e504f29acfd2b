package zion.internal;

import android.os.Looper;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher;

public interface SessionProvider {
    public static final BarcodeProcessor NONE = new BarcodeProcessor();

    void setLooper(Looper looper, SessionIdHolder sessionIdHolder);

    int getCryptoType(Format format);

    DrmSession acquireSession(EventDispatcher eventDispatcher, Format format);

    /**
     * prepare and release do nothing by default, so implementations override them only when
     * needed.
     */
    default void prepare() {
    }

    default void release() {
    }
}
