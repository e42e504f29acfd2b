/*
 * Value type with no fields; its static initializer calls TimeUtils.toKey for 0 through 3 and
 * discards the results.
 */
package zion.internal;

public final class ConstantHolder {
    static {
        TimeUtils.toKey(0);
        TimeUtils.toKey(1);
        TimeUtils.toKey(2);
        TimeUtils.toKey(3);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any two ConstantHolder instances compare equal, which matches the fixed hash code.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstantHolder)) {
            return false;
        }
        int i = TimeUtils.SDK_INT;
        return true;
    }

    @Override
    public final int hashCode() {
        return ((16337 + 0) * 31 + 0) * 31;
    }
}
