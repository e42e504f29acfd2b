package zion.internal;

/** How a theme's shapes turn their corners: rounded, cut, or cut at an angle. */
public enum CornerStyle {
    ROUNDED,
    CUT,
    ANGULAR
}
