/*
 * Okio Timeout that never expires. Setting a deadline or timeout is ignored and returns the same
 * object, and throwIfReached never throws.
 */
package zion.internal;

import okio.Timeout;

import java.util.concurrent.TimeUnit;

public final class NoDeadline extends Timeout {
    @Override
    public final Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this;
    }

    @Override
    public final Timeout timeout(long duration, TimeUnit unit) {
        return this;
    }

    @Override
    public final void throwIfReached() {
    }
}
