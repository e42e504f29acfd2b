/*
 * Immutable pair of an optional bitmap and a done flag, with value equality over both fields.
 */
package zion.internal;

import android.graphics.Bitmap;

public final class ThumbLoadResult {
    public final Bitmap bitmap;
    public final boolean done;

    public ThumbLoadResult(Bitmap bitmap, boolean done) {
        this.bitmap = bitmap;
        this.done = done;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThumbLoadResult)) {
            return false;
        }
        ThumbLoadResult thumbLoadResult = (ThumbLoadResult) obj;
        // Intrinsics.areEqual accepts nulls, so two results with null bitmaps and the same flag
        // are equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.bitmap, thumbLoadResult.bitmap) || this.done != thumbLoadResult.done) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Bitmap bitmap = this.bitmap;
        // Example: a null bitmap with done true hashes to 0 * 31 + Boolean.hashCode(true) = 1231.
        return Boolean.hashCode(this.done) + ((bitmap == null ? 0 : bitmap.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "ThumbLoad(bitmap=" + this.bitmap + ", done=" + this.done + ")";
    }
}
