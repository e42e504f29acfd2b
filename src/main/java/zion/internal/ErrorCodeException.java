/*
 * Abstract checked exception that carries an integer error code and a long timestamp next to the
 * usual message and cause; its static block runs once at class initialization.
 */
package zion.internal;

public abstract class ErrorCodeException extends Exception {
    public final int errorCode;

    public final long timestamp;

    static {
        IntTuples.of(0, 1, 2, 3, 4);
        TimeUtils.toRadixString(5);
    }

    public ErrorCodeException(String str, Throwable th, int i, long j) {
        super(str, th);
        this.errorCode = i;
        this.timestamp = j;
    }
}
