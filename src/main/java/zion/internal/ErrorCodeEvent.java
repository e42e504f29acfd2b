/*
 * An event carrying one integer error code, set once at construction.
 */
package zion.internal;

public final class ErrorCodeEvent extends BaseEvent {
    public final int code;

    public ErrorCodeEvent(int errorCode) {
        this.code = errorCode;
    }
}
