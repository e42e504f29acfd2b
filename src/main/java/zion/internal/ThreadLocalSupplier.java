package zion.internal;

import java.util.Random;

/** A per-thread value made on first use in each thread; kind 5 makes a java.util.Random. */
public final class ThreadLocalSupplier extends ThreadLocal<Object> {
    public final int kind;

    public ThreadLocalSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (this.kind) {
            case 5:
                return new Random();
            default:
                throw new IllegalStateException("no per-thread value of kind " + this.kind);
        }
    }
}
