package zion.internal;

import android.content.Context;
import java.io.File;

/** Where decrypted chat media is kept on disk: one file per message under the app cache. */
public final class MediaFiles {
    private MediaFiles() {
    }

    /** The cache file for message {@code messageId} of {@code roomId}; its folder is created if missing. */
    public static File cacheFileFor(Context context, String roomId, long messageId) {
        File dir = new File(context.getCacheDir(), "zion_media");
        dir.mkdirs();
        // The in-memory key, with anything unsafe in a file name replaced.
        String name = MediaByteCache.buildCacheKey(messageId, roomId).replaceAll("[^a-z0-9._-]", "_");
        return new File(dir, name + ".bin");
    }
}
