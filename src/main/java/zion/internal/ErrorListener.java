package zion.internal;

/** Receives the first error that a GlExecutor task raises. */
public interface ErrorListener {
    void onError(WrappedException2 exception);
}
