package zion.internal;

import com.google.common.util.concurrent.AbstractFuture;

import sun.misc.Unsafe;

public abstract class CasHelper {
    /**
     * Retries while the swap fails but the field still holds expected. Returns false only once
     * another value is actually present.
     */
    public static boolean compareAndSetField(
            final Unsafe unsafe, final AbstractFuture<?> fut, final long offset, final Object expected, final Object newValue) {
        while (true) {
            if (unsafe.compareAndSwapObject(fut, offset, expected, newValue)) return true;
            if (unsafe.getObject(fut, offset) != expected) return false;
        }
    }
}
