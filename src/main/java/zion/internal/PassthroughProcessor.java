package zion.internal;

/**
 * A shared default instance, told apart by kind.
 */
public final class PassthroughProcessor {
    public final int kind;

    public PassthroughProcessor(int kind) {
        this.kind = kind;
    }
}
