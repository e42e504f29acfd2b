package zion.internal;

import kotlin.ResultKt;
import kotlinx.coroutines.CompletedExceptionally;

/** Static helpers shared by library copies (for now: turning a job's final state into a Result). */
public final class ClientHolder {

    /** A job's final state as a kotlin.Result value: a failure for CompletedExceptionally, else the value. */
    public static Object toResult(Object state) {
        if (state instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) state).cause);
        }
        return state;
    }
}
