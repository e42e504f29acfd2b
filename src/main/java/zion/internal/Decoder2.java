package zion.internal;

import kotlin.math.MathKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Static coroutine helpers.
 */
public final class Decoder2 {
    private Decoder2() {
    }

    /**
     * Returns a new root supervisor job, so one failed child does not cancel its scope.
     */
    public static CompletableJob newJob() {
        return SupervisorKt.SupervisorJob(null);
    }

    /**
     * Runs block with a time limit in milliseconds; throws TimeoutCancellationException when it runs out.
     */
    public static Object withTimeout(long timeMillis, Function2 block, Continuation continuation) {
        return TimeoutKt.withTimeout(timeMillis, block, continuation);
    }

    /**
     * Emits every element received from channel to collector, suspending on both; when consume is
     * true the channel is cancelled once the loop ends or fails. A SuspendingCollectorState marked
     * as resumed carries the arguments and the resume point, and the other arguments are ignored.
     */
    public static Object execute(FlowCollector collector, ReceiveChannel channel, boolean consume, Continuation completion) {
        SuspendingCollectorState state;
        if (completion instanceof SuspendingCollectorState
                && (((SuspendingCollectorState) completion).label & Integer.MIN_VALUE) != 0) {
            state = (SuspendingCollectorState) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new SuspendingCollectorState(completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = state.result;
        ChannelIterator iterator;
        // step 1: ask hasNext; step 2: take the element and emit it.
        int step;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                FlowKt.ensureActive(collector);
                iterator = null;
                step = 1;
                break;
            case 1:
            case 2:
                collector = state.collector;
                channel = state.runner;
                iterator = state.handle;
                consume = state.flag;
                step = state.label == 1 ? 2 : 1;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Throwable cause = null;
        boolean done = false;
        try {
            if (state.label != 0) {
                ResultKt.throwOnFailure(result);
            } else {
                iterator = channel.iterator();
            }
            while (true) {
                if (step == 1) {
                    state.collector = collector;
                    state.runner = channel;
                    state.handle = iterator;
                    state.flag = consume;
                    state.label = 1;
                    result = iterator.hasNext(state);
                    if (result == suspended) {
                        return suspended;
                    }
                    step = 2;
                } else {
                    if (!((Boolean) result)) {
                        done = true;
                        break;
                    }
                    Object element = iterator.next();
                    state.collector = collector;
                    state.runner = channel;
                    state.handle = iterator;
                    state.flag = consume;
                    state.label = 2;
                    if (collector.emit(element, state) == suspended) {
                        return suspended;
                    }
                    step = 1;
                }
            }
        } catch (Throwable e) {
            cause = e;
            done = true;
            throw e;
        } finally {
            if (done && consume) {
                ChannelsKt.cancelConsumed(channel, cause);
            }
        }
        return Unit.INSTANCE;
    }

    /** Rounds to the nearest int, ties towards positive infinity; throws on NaN. */
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    /**
     * Packs a millisecond count as kotlin.time.Duration's raw value (millis shifted left, low bit 1),
     * clamped to the finite range (+-(Long.MAX_VALUE / 2)); that bound itself is the infinite duration.
     */
    public static long millisToDuration(long millis) {
        long max = 4611686018427387903L;
        long clamped = millis < -max ? -max : (millis > max ? max : millis);
        return (clamped << 1) + 1;
    }

    /** a + b, held at Long.MAX_VALUE / Long.MIN_VALUE instead of overflowing. */
    public static long saturatingAdd(long a, long b) {
        long sum = a + b;
        if (((a ^ sum) & (b ^ sum)) < 0) {
            return a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return sum;
    }
}
