package zion.internal;

import java.util.ArrayList;

public final class TimestampedItem implements Comparable {
    public final ArrayList items = new ArrayList();
    /**
     * The unset value is Long.MIN_VALUE + 1, so unset items sort first.
     */
    public long timestamp = -9223372036854775807L;

    @Override
    public final int compareTo(Object obj) {
        return Long.compare(this.timestamp, ((TimestampedItem) obj).timestamp);
    }
}
