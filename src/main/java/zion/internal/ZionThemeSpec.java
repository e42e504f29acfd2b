package zion.internal;

/**
 * Value type: equals and hashCode cover all seven fields, including isLight.
 */
public final class ZionThemeSpec {
    public final ZionColors colors;
    public final ZionThemeChrome chrome;
    public final boolean isLight;
    public final ChatStringIds strings;
    public final ThemeShapes shapes;
    public final ZionTypography typography;
    public final PaletteKind type;

    public ZionThemeSpec(PaletteKind paletteKind, ZionColors zionColors, ZionTypography zionTypography, ThemeShapes themeShapes, ZionThemeChrome zionThemeChrome, ChatStringIds chatStringIds) {
        // isLight is derived from the palette, so two specs with the same palette always agree on
        // it.
        boolean zIsWhitePlatinum = paletteKind.isWhitePlatinum();
        this.type = paletteKind;
        this.colors = zionColors;
        this.typography = zionTypography;
        this.shapes = themeShapes;
        this.chrome = zionThemeChrome;
        this.strings = chatStringIds;
        this.isLight = zIsWhitePlatinum;
    }

    public final ZionThemeChrome getChrome() {
        return this.chrome;
    }

    public final PaletteKind getType() {
        return this.type;
    }

    public final ZionTypography getTypography() {
        return this.typography;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier hash over the same fields as equals. Keep the two in step when adding a
        // field.
        return Boolean.hashCode(this.isLight) + ((this.strings.hashCode() + ((this.chrome.hashCode() + ((this.shapes.hashCode() + ((this.typography.hashCode() + ((this.colors.hashCode() + (this.type.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ZionThemeSpec(type=" + this.type + ", colors=" + this.colors + ", typography=" + this.typography + ", shapes=" + this.shapes + ", chrome=" + this.chrome + ", strings=" + this.strings + ", isLight=" + this.isLight + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ZionThemeSpec)) {
            return false;
        }
        ZionThemeSpec zionThemeSpec = (ZionThemeSpec) other;
        // type is compared by identity; the other objects are compared through areEqual.
        return this.type == zionThemeSpec.type && CollectionUtils.areEqual(this.colors, zionThemeSpec.colors) && CollectionUtils.areEqual(this.typography, zionThemeSpec.typography) && CollectionUtils.areEqual(this.shapes, zionThemeSpec.shapes) && CollectionUtils.areEqual(this.chrome, zionThemeSpec.chrome) && CollectionUtils.areEqual(this.strings, zionThemeSpec.strings) && this.isLight == zionThemeSpec.isLight;
    }
}
