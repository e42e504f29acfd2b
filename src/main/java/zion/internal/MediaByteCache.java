/*
 * Process-wide in-memory cache of media bytes keyed by room and message id, with an optional
 * one-hour expiry and a best-effort copy on disk. Expired entries are pruned on each get and put.
 * evict and clearAll overwrite byte arrays in place before dropping them, and also recycle
 * thumbnails held in BitmapCache.
 */
package zion.internal;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.io.FilesKt;

public abstract class MediaByteCache {

    public static final ConcurrentHashMap<String, WipeEntry> memoryCache = new ConcurrentHashMap<>();

    public static byte[] getBytes(long messageId, String roomId) {
        // Drop expired entries first.
        long now = System.currentTimeMillis();
        memoryCache.entrySet().removeIf(new LambdaPredicate(new ClockLambda(now, 4), 0));
        // Returns null when no entry for the key survives the pruning above.
        WipeEntry entry = memoryCache.get(buildCacheKey(messageId, roomId));
        if (entry != null) {
            return entry.bytes;
        }
        return null;
    }

    /**
     * The room id goes through StringUtils.trimmed and is lower-cased with Locale.ROOT, then
     * joined to the message id by a colon. Room ids that differ only in case therefore share
     * entries.
     */
    public static String buildCacheKey(long messageId, String roomId) {
        return StringUtils.trimmed(roomId, roomId).toLowerCase(Locale.ROOT) + ":" + messageId;
    }

    public static void putBytes(String roomId, long messageId, byte[] bytes, boolean ephemeral, Context context) {
        // Ephemeral entries expire after one hour.
        Long expiresAt = ephemeral ? System.currentTimeMillis() + 3600000L : null;
        // A put replaces any earlier entry under the same key without overwriting that entry's
        // bytes. Non-ephemeral entries carry a null expiry.
        memoryCache.put(buildCacheKey(messageId, roomId), new WipeEntry(bytes, expiresAt));
        // The disk copy is written only with a context, non-empty bytes and a positive message id.
        // Any failure is swallowed, leaving just the memory entry.
        if (context != null && bytes.length != 0 && messageId > 0) {
            try {
                FilesKt.writeBytes(MediaFiles.cacheFileFor(context, roomId, messageId), bytes);
            } catch (Throwable unused) {
            }
        }
        long now = System.currentTimeMillis();
        memoryCache.entrySet().removeIf(new LambdaPredicate(new ClockLambda(now, 4), 0));
    }

    public static void evict(long messageId, String roomId) {
        WipeEntry removed = memoryCache.remove(buildCacheKey(messageId, roomId));
        if (removed != null) {
            // Overwrite the cached bytes before dropping them.
            byte[] bytes = removed.bytes;
            Arrays.fill(bytes, (byte) 0);
            Arrays.fill(bytes, (byte) -1);
            Arrays.fill(bytes, (byte) 0);
        }
        // Thumbnails are stored under the same key plus ":thumb". An already recycled one is left
        // alone, and a failing recycle is ignored.
        Bitmap thumbnail = (Bitmap) BitmapCache.thumbnails.remove(buildCacheKey(messageId, roomId) + ":thumb");
        if (thumbnail != null && !thumbnail.isRecycled()) {
            try {
                thumbnail.recycle();
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Every cached array is overwritten before the map is cleared. Then every thumbnail in
     * BitmapCache is recycled and that map cleared too, but disk copies written by putBytes are
     * not touched.
     */
    public static void clearAll() {
        Collection<WipeEntry> entries = memoryCache.values();
        for (WipeEntry entry : entries) {
            byte[] bytes = entry.bytes;
            Arrays.fill(bytes, (byte) 0);
            Arrays.fill(bytes, (byte) -1);
            Arrays.fill(bytes, (byte) 0);
        }
        memoryCache.clear();
        Collection<Bitmap> thumbnails = (Collection<Bitmap>) BitmapCache.thumbnails.values();
        for (Bitmap thumbnail : thumbnails) {
            if (!thumbnail.isRecycled()) {
                try {
                    thumbnail.recycle();
                } catch (Throwable unused) {
                }
            }
        }
        BitmapCache.thumbnails.clear();
    }

}
