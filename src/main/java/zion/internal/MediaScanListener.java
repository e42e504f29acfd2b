/*
 * Scan-completion callback that ignores the path and URI it receives and does nothing.
 */
package zion.internal;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {}
}
