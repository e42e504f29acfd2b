package zion.internal;

import java.util.Map;
import kotlin.jvm.functions.Function1;

/** Time-bound test over a {@link MediaByteCache} entry: kind 4 asks whether the entry's wipe time has come by {@code now}. */
public final class ClockLambda implements Function1<Object, Boolean> {
    public final long now;
    public final int kind;

    public ClockLambda(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object value) {
        if (this.kind != 4) {
            throw new IllegalStateException("unknown clock test " + this.kind);
        }
        // Entries without a wipe time never expire.
        WipeEntry entry = (WipeEntry) ((Map.Entry<?, ?>) value).getValue();
        return entry.wipeAt != null && entry.wipeAt <= this.now;
    }
}
