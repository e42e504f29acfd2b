/*
 * Supplies a Matrix, with defaults that keep the input size unchanged and answer false to every
 * canRender size query.
 */
package zion.internal;

import android.graphics.Matrix;
import androidx.media3.common.util.Size;

public interface MatrixProvider {
    Matrix matrix();

    default Size newSize(int origWidth, int origHeight) {
        return new Size(origWidth, origHeight);
    }

    default boolean canRender(int width, int height) {
        return false;
    }
}
