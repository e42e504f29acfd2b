/*
 * Wraps a SeekableTransitionState as a one-argument function that passes the state and a Long to
 * one of two static helpers of that class.
 */
package zion.internal;

import androidx.compose.animation.core.SeekableTransitionState;

public final class SeekableTransitionAction implements kotlin.jvm.functions.Function1 {
    // Selects which transition callback the call is forwarded to.
    public final int variant;
    public final SeekableTransitionState state;

    public SeekableTransitionAction(SeekableTransitionState seekableTransitionState, int i) {
        this.variant = i;
        this.state = seekableTransitionState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 calls c and any other value calls b; the argument is cast to Long.
        switch (this.variant) {
            case 0:
                return SeekableTransitionState.c(this.state, (Long) obj);
            default:
                return SeekableTransitionState.b(this.state, (Long) obj);
        }
    }
}
