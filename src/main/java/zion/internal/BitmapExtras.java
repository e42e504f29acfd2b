package zion.internal;

/** Extra data carried beside a BitmapBundle's bitmap; its callers only hold it. */
public final class BitmapExtras {
}
