package zion.internal;

/** Bounds of a view under a change-bounds animation; ViewBoundsListener keeps it reachable while it runs. */
public final class ViewBounds {
}
