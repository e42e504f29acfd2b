package zion.internal;

import java.io.IOException;

/** Thrown by MergingMediaSource when its merged sources expose different numbers of periods. */
public final class MergeMismatchException extends IOException {
    public MergeMismatchException() {
        super("Merged sources have different period counts");
    }
}
