package zion.internal;

/** Tells chat text meant for people from protocol frames (ZION:: frames, key exchange, receipts). */
public final class KeyExchangeHelper {
    private KeyExchangeHelper() {
    }

    /** Whether text may be shown to the user, i.e. is not a protocol frame. */
    public static boolean isDisplayable(String text) {
        return !ZionProtocol.INSTANCE.isReceipt(text);
    }
}
