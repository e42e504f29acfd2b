/*
 * Wraps a platform DisplayCutout, forwards equality, hashing and text to it, and reports the
 * cutout's insets as AndroidX Insets.
 */
package zion.internal;

import android.os.Build;
import android.view.DisplayCutout;

import androidx.core.graphics.Insets;

public final class DisplayCutoutCompat {
    public final DisplayCutout a;

    public DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.a = displayCutout;
    }

    public final Insets a() {
        // Below API 30 no insets are read and Insets.NONE is returned; from API 30 up, the
        // helper's insets are converted to the compat type.
        if (Build.VERSION.SDK_INT < 30) {
            return Insets.NONE;
        }
        return Insets.toCompatInsets(DisplayCutoutHelper.getInsets(this.a));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never compares equal; otherwise
        // the wrapped cutouts are compared.
        return obj != null && DisplayCutoutCompat.class == obj.getClass() && this.a.equals(((DisplayCutoutCompat) obj).a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        return "DisplayCutoutCompat{" + this.a + "}";
    }
}
