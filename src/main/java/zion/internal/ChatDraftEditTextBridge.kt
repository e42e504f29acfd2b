@file:JvmName("ChatDraftEditTextBridge")

package zion.internal

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bravirel.app.R

/**
 * The chat draft field as ChatInputBar calls it; its body is the compiled ChatDraftEditTextKt (theme mode from
 * LocalThemeMode). That field prepares dropped or pasted media itself: the prepared item goes on with its uri and
 * type, and an item that could not be prepared is told with the size-limit text.
 */
@Composable
fun ChatDraftEditText(
    text: String,
    onTextChange: (String) -> Unit,
    enabled: Boolean,
    hint: String,
    mediaEnabled: Boolean,
    onContentReceived: (Uri) -> Unit,
    onContentReceivedWithType: (Uri, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    ChatDraftEditTextKt.ChatDraftEditText(
        text, onTextChange, enabled, hint, mediaEnabled,
        { media: MediaData -> onContentReceivedWithType(media.uri, media.mime) },
        { failed: Boolean, documentTooLarge: Boolean ->
            if (failed) {
                val message = if (documentTooLarge) R.string.error_document_beta_limit else R.string.error_media_beta_limit
                Toast.makeText(context, context.getString(message), Toast.LENGTH_LONG).show()
            }
        },
        modifier, null, currentComposer, 0, 0x100,
    )
}
