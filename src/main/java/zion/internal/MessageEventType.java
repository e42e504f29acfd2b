/*
 * Names message event kinds, each with a fixed integer code that getSize returns.
 */
package zion.internal;

public enum MessageEventType implements SizeProvider {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);
    
    public final int code;

    private MessageEventType(int i) {
        this.code = i;
    }

    @Override
    public final int getSize() {
        return this.code;
    }
}
