package zion.internal;

import android.os.Looper;

public final class BarcodeProcessor implements SessionProvider {
    @Override
    public final void setLooper(Looper looper, SessionIdHolder sessionIdHolder) {
    }

    @Override
    public final ErrorStateSession acquireSession(EventDispatcher dispatcherEventListener, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        return new ErrorStateSession(new SessionException(6001, new UnsupportedCryptoException()));
    }


    @Override
    public final int getCryptoType(Format format) {
        return format.drmInitData != null ? 1 : 0;
    }
}
