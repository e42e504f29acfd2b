package zion.internal;

/**
 * Has no fields, so every instance equals every other and all share one hash.
 */
public final class ConstantHolder {
    static {
        TimeUtils.x(0);
        TimeUtils.x(1);
        TimeUtils.x(2);
        TimeUtils.x(3);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConstantHolder)) {
            return false;
        }
        int i = TimeUtils.a;
        return true;
    }

    @Override
    public final int hashCode() {
        // This fixed value matches equals treating all instances as equal.
        return ((16337 + 0) * 31 + 0) * 31;
    }
}
