package zion.internal;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;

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
}
