package zion.internal;

/**
 * A shared default instance, told apart by kind.
 */
public final class SharedLambdaSwitch {
    public final int kind;

    public SharedLambdaSwitch(int kind) {
        this.kind = kind;
    }
}
