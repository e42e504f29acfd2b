package zion.internal;

/** Scales a size down to fit within a maximum width, keeping its aspect ratio. */
public final class MaxSizeResizer implements Resizer {
    public final int maxWidth;

    public MaxSizeResizer(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Returns the input size if it already fits, otherwise a size with the same aspect ratio
     * scaled to fit, with both dimensions rounded down to even numbers.
     */
    @Override
    public final Size2 resize(Size2 size) {
        int width = size.width;
        int height = size.height;
        // Height is effectively unbounded, so only maxWidth limits the result.
        int outputHeight = Integer.MAX_VALUE;
        int outputWidth = this.maxWidth;
        if (width <= outputWidth && height <= Integer.MAX_VALUE) {
            return size;
        }
        // Example: 1920x1080 with maxWidth 1280 takes the else branch. 1280 / 1.778 gives a height
        // of 720, so the result is 1280x720.
        float ratio = (float) width / height;
        if (height / (float) Integer.MAX_VALUE >= (float) width / outputWidth) {
            outputWidth = (int) (Integer.MAX_VALUE * ratio);
        } else {
            outputHeight = (int) (outputWidth / ratio);
        }
        // Both sides are rounded down to even numbers. For example, 721 becomes 720.
        if (outputWidth % 2 != 0) {
            outputWidth -= 1;
        }
        if (outputHeight % 2 != 0) {
            outputHeight -= 1;
        }
        return new Size2(outputWidth, outputHeight);
    }
}
