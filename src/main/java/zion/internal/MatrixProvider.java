package zion.internal;

import android.graphics.Matrix;

public interface MatrixProvider {
    Matrix matrix();

    /**
     * By default the size is unchanged.
     */
    default IntSize newSize(int origWidth, int origHeight) {
        return new IntSize(origWidth, origHeight);
    }

    /**
     * Returns false unless an implementation overrides it.
     */
    default boolean canRender(int width, int height) {
        return false;
    }
}
