/*
 * A failed ChannelResult that carries the close cause, which may be null. Two instances are equal
 * when their causes are equal, a null cause hashes to 0, and toString prints Closed(cause).
 */
package zion.internal;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.channels.ChannelResult;

public final class ChannelClosed extends ChannelResult.Failed {
    public final Throwable cause;

    public ChannelClosed(Throwable th) {
        this.cause = th;
    }

    @Override
    public final boolean equals(Object obj) {
        // Intrinsics.areEqual counts two null causes as equal, so all cause-less instances compare
        // equal.
        return (obj instanceof ChannelClosed) && Intrinsics.areEqual(this.cause, ((ChannelClosed) obj).cause);
    }

    @Override
    public final int hashCode() {
        Throwable th = this.cause;
        if (th != null) {
            return th.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
