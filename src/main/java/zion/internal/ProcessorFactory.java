package zion.internal;

/**
 * A shared default instance, told apart by kind.
 */
public final class ProcessorFactory {
    public final int kind;

    public ProcessorFactory(int kind) {
        this.kind = kind;
    }
}
