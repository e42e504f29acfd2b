/*
 * A stateless singleton whose instances all compare equal and share one fixed hash code. Loading
 * the class runs three TimeUtils.check calls.
 */
package zion.internal;

public final class EmptySingleton {
    public static final EmptySingleton INSTANCE = new EmptySingleton();

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Matches only the exact class, not subclasses.
        if (obj != null && EmptySingleton.class == obj.getClass()) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 29791;
    }

    static {
        TimeUtils.check(1);
        TimeUtils.check(2);
        TimeUtils.check(3);
    }
}
