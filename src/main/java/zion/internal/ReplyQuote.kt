package zion.internal

import android.content.Context
import com.bravirel.app.R

/**
 * [text] as the chat input sends it (DeferredAction kind 12, which cannot compile): when a message was picked to
 * reply to ([ChatViewModel.draftCount], set by the action sheet's reply or a swipe), the pick is cleared and the
 * text goes out under its quote, "> [self|peer] <preview>", a blank line between.
 */
fun ChatViewModel.quoteReply(context: Context, text: String): String {
    val quoted = draftCount.value
    setSelectedContact(null)
    if (quoted == null) return text
    val quote = context.getString(R.string.reply_quote_format, if (quoted.isOutgoing) "self" else "peer", MediaUtils.previewText(context, quoted))
    return quote + "\n\n" + text
}
