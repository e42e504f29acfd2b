package zion.internal;

import android.graphics.Bitmap;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory bitmaps for chat media, keyed by {@link MediaByteCache#buildCacheKey} plus ":thumb" for thumbnails. */
public final class BitmapCache {
    public static final ConcurrentHashMap<String, Bitmap> thumbnails = new ConcurrentHashMap<>();

    private BitmapCache() {
    }
}
