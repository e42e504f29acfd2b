package zion.internal;

/** What a theme draws behind its screens: falling Matrix glyphs, a deep glow, or a plain fill. */
public enum BackgroundStyle {
    MATRIX_RAIN,
    VOID_DEPTH,
    SOLID_NONE
}
