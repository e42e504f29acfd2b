/*
 * Immutable holder that pairs a Bitmap with the source it came from and any extra data about it.
 */
package zion.internal;

import android.graphics.Bitmap;

public final class BitmapBundle {
    public final Bitmap bitmap;
    public final BitmapSource source;
    public final BitmapExtras extra;

    public BitmapBundle(Bitmap bmp, BitmapSource src, BitmapExtras extra) {
        this.bitmap = bmp;
        this.source = src;
        this.extra = extra;
    }
}
