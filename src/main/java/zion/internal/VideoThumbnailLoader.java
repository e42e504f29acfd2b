/*
 * A coroutine lambda that returns a thumbnail for a video held in memory, checking a shared bitmap
 * cache before decoding anything. On a miss it writes the bytes to a uniquely named temp file in
 * the app cache directory and asks MediaMetadataRetriever for a sync frame near the start. The
 * frame is scaled down to at most 480 pixels wide, and a non-null result is cached. A normal
 * return is a ThumbLoadResult holding the bitmap or null, with the flag set to true.
 */
package zion.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VideoThumbnailLoader extends AbstractSuspendLambda implements Function2 {

    public final Context context;
    public final String videoId;
    public final long modifiedTime;
    public final byte[] videoBytes;
    public final String mimeType;

    public VideoThumbnailLoader(Context context, String videoId, long modifiedTime, byte[] videoBytes, String mimeType, Continuation continuation2) {
        super(2, continuation2);
        this.context = context;
        this.videoId = videoId;
        this.modifiedTime = modifiedTime;
        this.videoBytes = videoBytes;
        this.mimeType = mimeType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new VideoThumbnailLoader(this.context, this.videoId, this.modifiedTime, this.videoBytes, this.mimeType, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VideoThumbnailLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bitmap frame;
        ResultUtils.throwOnFailure(obj);
        ConcurrentHashMap concurrentHashMap = BitmapCache.thumbnails;
        Context context = this.context;
        // getClass() null-checks the context before it is used for the cache directory.
        context.getClass();
        // The ":thumb" suffix sets this entry apart from the base key that MediaByteCache builds
        // from modifiedTime and videoId.
        String cacheKey = MediaByteCache.buildCacheKey(this.modifiedTime, this.videoId).concat(":thumb");
        ConcurrentHashMap cache = BitmapCache.thumbnails;
        Bitmap cached = (Bitmap) cache.get(cacheKey);
        // A cached bitmap that has been recycled is treated as a miss, and a fresh decode replaces
        // it.
        if (cached == null || cached.isRecycled()) {
            byte[] bArr = this.videoBytes;
            // Empty bytes skip all file and retriever work and yield a null bitmap.
            if (bArr.length == 0) {
                frame = null;
            } else {
                String str = this.mimeType;
                // The extension comes from a case-insensitive check of the MIME type. A type
                // containing "webm" gives webm; otherwise one containing "3gpp" gives 3gp;
                // anything else, including null, gives mp4.
                String str2 = "3gp";
                if (str != null ? StringUtils.contains(str, "webm", true) : false) {
                    str2 = "webm";
                } else if (str == null || !StringUtils.contains(str, "3gpp", true)) {
                    str2 = "mp4";
                }
                // Including nanoTime in the file name keeps concurrent calls from writing to the
                // same temp file.
                File file = new File(context.getCacheDir(), "zion_vid_thumb_" + System.nanoTime() + "." + str2);
                try {
                    try {
                        kotlin.io.FilesKt.writeBytes(file, bArr);
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                            // Option 2 is OPTION_CLOSEST_SYNC, and times are in microseconds. If
                            // no frame comes back at 0, the retry asks for a frame near 0.5 s.
                            frame = mediaMetadataRetriever.getFrameAtTime(0L, 2);
                            if (frame == null) {
                                frame = mediaMetadataRetriever.getFrameAtTime(500000L, 2);
                            }
                            if (frame != null && frame.getWidth() > 480) {
                                // The height is scaled by the same ratio and clamped to at least
                                // 1, so a 1920x1080 frame becomes 480x270.
                                float fWidth = 480.0f / frame.getWidth();
                                Bitmap bitmap = frame;
                                frame = Bitmap.createScaledBitmap(frame, 480, (int) (frame.getHeight() * fWidth) >= 1 ? (int) (frame.getHeight() * fWidth) : 1, true);
                                frame.getClass();
                                // createScaledBitmap may return its input, so the source is
                                // recycled only when a distinct bitmap was created.
                                if (frame != bitmap && !bitmap.isRecycled()) {
                                    try {
                                        bitmap.recycle();
                                    } catch (Throwable unused) {
                                    }
                                }
                            }
                        } finally {
                            try {
                                // Runs whether decoding succeeds or throws. Any error from release
                                // is swallowed so it cannot replace the result.
                                mediaMetadataRetriever.release();
                            } catch (Throwable unused2) {
                            }
                        }
                    } finally {
                        try {
                            // The temp file is deleted on every path once writing has been
                            // attempted, and a failed delete is ignored.
                            file.delete();
                        } catch (Throwable unused3) {
                        }
                    }
                } catch (Exception unused4) {
                    frame = null;
                }
            }
            // Null results are not cached, so a later call tries the decode again.
            if (frame != null) {
                cache.put(cacheKey, frame);
                cached = frame;
            } else {
                cached = frame;
            }
        }
        return new ThumbLoadResult(cached, true);
    }
}
