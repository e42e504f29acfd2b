package zion.internal;

/**
 * Subclasses always report that their keys carry no ID requirement.
 */
public abstract class NotCancellable extends KeyParameters {
    @Override
    public boolean hasIdRequirement() {
        return false;
    }
}
