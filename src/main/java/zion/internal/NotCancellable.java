package zion.internal;

/**
 * Subclasses always report that they cannot be cancelled.
 */
public abstract class NotCancellable extends KeyParameters {
    @Override
    public boolean isCancelable() {
        return false;
    }
}
