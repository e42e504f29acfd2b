package zion.internal;

import androidx.media3.exoplayer.offline.DownloadService;

/**
 * Holds one DownloadService reference, which stays null until something assigns it.
 */
public abstract class DownloadServiceHolder {
    public DownloadService downloadService;
}
