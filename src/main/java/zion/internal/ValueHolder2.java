/*
 * Wraps one value and is compared and hashed by that value. A Failure instance stands for a
 * missing result, and getOrNull turns it into null. toString shows a ChannelClosed value by its
 * own string and anything else as Value(...).
 */
package zion.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ValueHolder2 {

    public static final Failure NULL_SENTINEL = new Failure();
    public final Object value;

    public ValueHolder2(Object obj) {
        this.value = obj;
    }

    public static final Object getOrNull(Object obj) {
        if (obj instanceof Failure) {
            return null;
        }
        return obj;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ValueHolder2) {
            Object value = this.value;
            ValueHolder2 other = (ValueHolder2) obj;
            Object value2 = other.value;
            if (Intrinsics.areEqual(value, value2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object obj = this.value;
        // A null value hashes to 0, which fits equals treating two null values as equal.
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public String toString() {
        Object obj = this.value;
        if (obj instanceof ChannelClosed) {
            return ((ChannelClosed) obj).toString();
        }
        return "Value(" + obj + ')';
    }
}
