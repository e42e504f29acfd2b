package zion.internal;

import androidx.media3.common.VideoSize;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

/** Static helpers that locate things for media views. */
public final class CacheFileResolver {
    private CacheFileResolver() {
    }

    /** The view's parent in the view tree, or null at the root. */
    public static ViewParent parentOf(View view) {
        return view.getParent();
    }

    /**
     * The stored width and height of the video track, 0 each when they cannot be read. The
     * rotation is not applied.
     */
    public static VideoSize readVideoSize(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return new VideoSize(parseDimension(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    parseDimension(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
        } catch (RuntimeException e) {
            return new VideoSize(0, 0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
    }

    private static int parseDimension(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
