package zion.internal;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;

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
}
