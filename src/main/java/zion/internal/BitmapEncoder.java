/*
 * Contract for an encoder that takes bitmaps, an input surface and end-of-stream signals. Every
 * method is a default that throws UnsupportedOperationException. An implementer overrides only the
 * operations it supports. A caller that reaches any method left un-overridden fails at runtime
 * rather than at compile time.
 */
package zion.internal;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.media3.common.util.TimestampIterator;
import androidx.media3.decoder.DecoderInputBuffer;

public interface BitmapEncoder {

    default int encodeBitmap(Bitmap bitmap, TimestampIterator options) {
        throw new UnsupportedOperationException();
    }

    default Surface getInputSurface() {
        throw new UnsupportedOperationException();
    }

    default DecoderInputBuffer getOutputFormat() {
        throw new UnsupportedOperationException();
    }

    default void signalEndOfStream() {
        throw new UnsupportedOperationException();
    }

    default int getCapacity() {
        throw new UnsupportedOperationException();
    }

    default boolean hasPendingOutput() {
        throw new UnsupportedOperationException();
    }

    default boolean waitForFrame(long j) {
        throw new UnsupportedOperationException();
    }
}
