package zion.internal;

import android.os.Looper;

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
