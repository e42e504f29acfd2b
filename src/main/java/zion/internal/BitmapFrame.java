/*
 * Output buffer holding a decoded Bitmap that hands itself back to the SimpleDecoder it came from
 * when recycled.
 */
package zion.internal;

import android.graphics.Bitmap;

public final class BitmapFrame extends DecodedBuffer {
    public Bitmap bitmap;
    public final SimpleDecoder pool;

    public BitmapFrame(SimpleDecoder pool) {
        this.pool = pool;
    }

    @Override
    public final void reset() {
        // Drops the bitmap reference and zeroes the inherited metadata so the buffer can be
        // reused.
        this.bitmap = null;
        this.flags = 0;
        this.timeUs = 0L;
        this.skipped = false;
    }

    @Override
    public final void recycle() {
        this.pool.releaseOutputBuffer(this);
    }
}
