/*
 * Counts down a latch when a file named ControlSocket is created in the watched path, so another
 * thread can wait on the latch until that happens.
 */
package zion.internal;

import android.os.FileObserver;

import java.util.concurrent.CountDownLatch;

public final class ControlSocketObserver extends FileObserver {

    public final CountDownLatch latch;

    public ControlSocketObserver(String str, CountDownLatch countDownLatch) {
        super(str);
        this.latch = countDownLatch;
    }

    @Override
    public final void onEvent(int i, String str) {
        // 256 is FileObserver.CREATE; any other event or file name is ignored.
        if ((i & 256) > 0 && "ControlSocket".equals(str)) {
            this.latch.countDown();
        }
    }
}
