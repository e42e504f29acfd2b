/*
 * Creates a Handler bound to the main looper whenever an instance is constructed.
 */
package zion.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.offline.DownloadService;

public final class MainThreadHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadHandler(DownloadService downloadService, int i, long j) {}
}
