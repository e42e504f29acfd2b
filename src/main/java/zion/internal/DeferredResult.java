package zion.internal;

public class DeferredResult extends AbstractCoroutine implements ValueProvider2 {
    @Override
    public final Object getValue() {
        Object state = getState();
        if (!(state instanceof Incomplete)) {
            if (state instanceof CompletedExceptionally) {
                throw sneakyThrow(((CompletedExceptionally) state).cause);
            }
            return JobStates.unboxState(state);
        }
        Checks.illegalState("This job has not completed yet");
        return null;
    }

    public DeferredResult(CoroutineContext context, boolean z) {
        super(context, z);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
