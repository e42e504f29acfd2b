package zion.internal;

/** Where a BitmapBundle's bitmap came from; its callers only hold it. */
public final class BitmapSource {
}
