package zion.internal

import java.util.Locale

/**
 * Chat keys and the timer header of a message text. A timed text goes out as "⏱ttl:<ms>|" plus the
 * text (a view timer in milliseconds) or "⏱exp:<epoch ms>|" plus the text (a fixed expiry);
 * [parse] splits such a text back into its timer token and the text.
 */
object ChatKeys {
    private const val TIMER_MARK = "\u23F1"

    data class TimedText(val text: String, val timer: String?)

    /** The contact id the API knows [peer] by (a contact id, session token or nickname of a paired contact), or "" when none. */
    @JvmStatic
    fun resolveApiContactId(context: android.content.Context, accountId: String, peer: String): String =
        com.bravirel.app.pairing.ZionPairingManager.get(context).findForPeer(peer)?.contactId.orEmpty()

    /** A temporary chat lane key ("temp:..."). */
    @JvmStatic
    fun isTempLane(key: String?): Boolean = key?.trim()?.lowercase(Locale.ROOT)?.startsWith("temp:") == true

    /** [text] with a view timer of [timerMs] milliseconds. */
    @JvmStatic
    fun withTimer(text: String, timerMs: Long): String = "${TIMER_MARK}ttl:$timerMs|$text"

    /** [text] with the fixed expiry [expiresAt] (epoch ms); unchanged when there is none. */
    @JvmStatic
    fun withExpiry(text: String, expiresAt: Long?): String =
        if (expiresAt == null || expiresAt <= 0L) text else "${TIMER_MARK}exp:$expiresAt|$text"

    /** Splits a timed text into its timer token ("ttl:<ms>" or "exp:<epoch ms>") and the text. */
    @JvmStatic
    fun parse(raw: String): TimedText {
        if (!raw.startsWith(TIMER_MARK)) return TimedText(raw, null)
        val end = raw.indexOf('|')
        if (end < 0) return TimedText(raw, null)
        val token = raw.substring(TIMER_MARK.length, end)
        val valid = (token.startsWith("ttl:") || token.startsWith("exp:")) && token.substring(4).toLongOrNull() != null
        return if (valid) TimedText(raw.substring(end + 1), token) else TimedText(raw, null)
    }
}
