package zion.internal;

/** The scrim colours of one system bar: one for light content and one for dark content. */
public final class BarStyle {
    public final int lightColor;

    public final int darkColor;

    public BarStyle(int lightColor, int darkColor) {
        this.lightColor = lightColor;
        this.darkColor = darkColor;
    }
}
