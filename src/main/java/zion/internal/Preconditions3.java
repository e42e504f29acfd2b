package zion.internal;

import java.util.ConcurrentModificationException;

/**
 * Static helpers that reject an illegal argument or a concurrent modification.
 */
public final class Preconditions3 {
    private Preconditions3() {
    }

    /**
     * Always throws IllegalArgumentException with the message.
     */
    public static void fail(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    /**
     * Always throws ConcurrentModificationException.
     */
    public static void onConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * Always throws IllegalArgumentException with the message, as a failed argument check does.
     */
    public static void checkArgument(Object message) {
        throw new IllegalArgumentException(String.valueOf(message));
    }

    /** Always throws ConcurrentModificationException. */
    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /** Always throws IllegalArgumentException with the message. */
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Decodes the first length bytes of data as an image (BitmapFactory, EXIF rotation applied), as
     * media3's BitmapFactoryImageDecoder does; undecodable data throws ImageDecoderException.
     */
    public static android.graphics.Bitmap decodeBitmap(int length, byte[] data) throws androidx.media3.exoplayer.image.ImageDecoderException {
        try {
            return androidx.media3.datasource.BitmapUtil.decode(data, length, null, -1);
        } catch (androidx.media3.common.ParserException e) {
            throw new androidx.media3.exoplayer.image.ImageDecoderException("Could not decode image data with BitmapFactory", e);
        } catch (java.io.IOException e) {
            throw new androidx.media3.exoplayer.image.ImageDecoderException(e);
        }
    }
}
