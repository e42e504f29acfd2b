/*
 * Wraps one value together with mutable success and suppressIncomplete flags and a FlagSet.Builder
 * of listeners. Equality and hash use only value, so the flags and the builder never affect them,
 * and value must be non-null.
 */
package zion.internal;

import androidx.media3.common.FlagSet;

public final class ValueHolder3 {
    public FlagSet.Builder listeners;
    public boolean success;
    public boolean suppressIncomplete;
    public final Object value;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ValueHolder3.class != obj.getClass()) {
            return false;
        }
        return this.value.equals(((ValueHolder3) obj).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public ValueHolder3(Object obj) {
        this.value = obj;
        this.listeners = new FlagSet.Builder();
    }
}
