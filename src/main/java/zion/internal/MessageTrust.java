package zion.internal;

import java.util.Locale;

/** Normalises the peer ids that inbound messages are checked and stored under. */
public final class MessageTrust {
    private MessageTrust() {
    }

    /** The id trimmed and lowercased in {@code locale}, so " Ab" and "ab" name the same peer. */
    public static String normalize(String id, Locale locale) {
        return StringUtils.trim(id).toString().toLowerCase(locale);
    }
}
