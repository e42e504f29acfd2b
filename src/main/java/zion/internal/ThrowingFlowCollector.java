package zion.internal;

public final class ThrowingFlowCollector implements cy0 {

    public final Throwable cause;

    public ThrowingFlowCollector(Throwable th) {
        this.cause = th;
    }

    @Override
    public final Object emit(Object obj, wa0 continuation) {
        // Every emit fails with the stored cause. The outer throw only tells the compiler this
        // method never returns.
        throw sneakyThrow(this.cause);
    }

    // Rethrows any throwable without declaring it, as emit has no throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
