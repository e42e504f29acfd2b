package zion.internal;

import java.util.Locale;

/** Tells key-exchange frames and other protocol frames apart from text a person wrote. */
public final class NyxiaKeyxHelper {
    private NyxiaKeyxHelper() {
    }

    private static final String DELETE_PREFIX = "NYXIA_MSG_DELETE::";

    /** True for a public-key offer: the trimmed text starts with NYXIA_KEYX:: or ZION::KEYX:: (any case). */
    public static boolean isKeyExchange(String text) {
        if (text == null) {
            return false;
        }
        String upper = StringUtils.trim(text).toString().toUpperCase(Locale.ROOT);
        return upper.startsWith(ZionProtocol.NYXIA_KEYX_PREFIX) || upper.startsWith(ZionProtocol.KEYX_PREFIX);
    }

    /**
     * True unless the text is a protocol frame: a ZION:: control or view frame, a key exchange, a JSON
     * receipt, or a delete request.
     */
    public static boolean isPlainText(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = StringUtils.trim(text).toString();
        if (trimmed.toUpperCase(Locale.ROOT).startsWith(DELETE_PREFIX)) {
            return false;
        }
        return !isKeyExchange(trimmed) && !ZionProtocol.INSTANCE.isReceipt(trimmed);
    }

    /** True for a message worth showing: not blank and plain text. */
    public static boolean isPlainMessage(String text) {
        return text != null && !StringUtils.isBlank(text) && isPlainText(text);
    }
}
