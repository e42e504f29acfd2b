package zion.internal;

import android.os.Trace;

public final class EmojiInitTask implements Runnable {
    @Override
    public final void run() {
        try {
            int i = TraceInit.marker;
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if (TextFilterProcessor.isEnabled()) {
                TextFilterProcessor.getInstance().load();
            }
        } finally {
            int i2 = TraceInit.marker;
            Trace.endSection();
        }
    }
}
