package zion.internal;

/** An R8-merged exception: a message and a kind that no caller reads. */
public class BaseException extends RuntimeException {
    public BaseException(int kind) {
    }

    public BaseException(String message, int kind) {
        super(message);
    }
}
