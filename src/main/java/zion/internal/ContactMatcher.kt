package zion.internal

import android.content.Context
import com.bravirel.app.pairing.ZionContact
import java.util.Locale

object ContactMatcher {
    /** Whether [contact] is the one [key] names: its id, nickname or session token, ignoring case and spaces. */
    @JvmStatic
    fun matches(context: Context, contact: ZionContact, key: String): Boolean {
        val wanted = key.trim().lowercase(Locale.ROOT)
        if (wanted.isEmpty()) return false
        return listOf(contact.contactId, contact.nickname, contact.sessionToken)
            .any { it.trim().lowercase(Locale.ROOT) == wanted }
    }
}
