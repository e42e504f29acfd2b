package zion.internal;

/** An immutable width by height pair in pixels, as video resizers pass it around. */
public final class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
