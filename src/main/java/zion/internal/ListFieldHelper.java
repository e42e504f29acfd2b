package zion.internal;

public final class ListFieldHelper {
    // Replaces an immutable list stored at the given offset with a mutable copy
    public static yc1 getOrCreateList(long offset, Object target) {
        yc1 list = (yc1) a53.c.i(offset, target);
        if (!((k0) list).c) {
            int size = list.size();
            // The copy's capacity doubles the size, or is 10 when empty: 4 items give 8.
            list = list.c(size == 0 ? 10 : size * 2);
            // Stores the copy back, so later calls find it and skip copying.
            a53.p(target, offset, list);
        }
        return list;
    }
}
