/*
 * Renders a chat compose bar: a row with a "+" toggle, a draft editor and a send button, with a
 * collapsible, horizontally scrolling attachment panel above it. A voice-recording banner or a
 * recorded-note preview banner can appear above the panel. The panel's open state is local to the
 * composable and is combined with the voice controller's activity, so starting a recording and
 * opening the panel each close the other's side of the state. Picked files, camera and sticker
 * actions, and content inserted into the editor are all handed out through the caller's callbacks.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.content.consume
import androidx.compose.foundation.content.contentReceiver
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * Draws one panel entry as a glyph over a small caption, both tinted by the same rule. Because
 * enabled defaults to false, the camera, photo, video, document and sticker entries always draw in
 * dimColor. Only the timer entry passes ephemeralEnabled, so it switches to activeColor while
 * ephemeral mode is on.
 */
@Composable
private fun ChatAttachMenuButton(
    label: String,
    hint: String,
    onClick: () -> Unit,
    activeColor: Color = zionColors().green,
    dimColor: Color = zionColors().dim,
    enabled: Boolean = false,
) {
    TextButton(
        onClick = onClick,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = label,
                color = if (enabled) activeColor else dimColor,
                fontFamily = zionFont(),
                fontSize = 18.sp,
            )
            Text(
                text = hint,
                color = if (enabled) activeColor else dimColor,
                fontFamily = MatrixColors.mono,
                fontSize = 8.sp,
                letterSpacing = 0.5.sp,
            )
        }
    }
}

/**
 * Bar de envío: "+" alterna el panel de adjuntos (timer, cámara, foto, vídeo, grabar, doc, sticker).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatInputBar(
    text: String,
    onTextChange: (String) -> Unit,
    canSend: Boolean,
    isSending: Boolean,
    attachmentsEnabled: Boolean,
    showEphemeralToggle: Boolean = true,
    ephemeralEnabled: Boolean,
    onSend: () -> Unit,
    onPickImageFromGallery: () -> Unit,
    onTakePhoto: () -> Unit = {},
    onPickVideoFromGallery: () -> Unit = {},
    onPickDocument: () -> Unit,
    onAttachSticker: () -> Unit = {},
    onEphemeralToggle: () -> Unit,
    onContentReceived: (Uri) -> Unit,
    onContentReceivedWithType: (Uri, String) -> Unit,
    sendVoiceOnMicRelease: Boolean = false,
    onRecordVoice: () -> Unit = {},
    onVoicePreviewSend: (ByteArray, Long) -> Unit = { _, _ -> },
    onVoiceSend: (ByteArray) -> Unit = {},
    context: Context,
    modifier: Modifier = Modifier,
) {
    val theme = zionTheme()
    val palette = zionColors()
    val labels = theme.strings
    // The white-platinum theme type decides the whole styling branch below: the border colours
    // here, the shadowed surface around the input row, and whether the border sits on the row or
    // on the editor box.
    val isWp = theme.type.isWhitePlatinum()
    val activeAttach = if (isWp) palette.green else zionColors().green
    val dimAttach = if (isWp) palette.dim else zionColors().dim
    val panelBorder = if (isWp) palette.accent else zionColors().green.copy(alpha = 0.35f)
    val inputBorder = if (isWp) palette.accent else zionColors().dim.copy(alpha = 0.45f)
    val shape = zionInputShape()
    // Holds whether the user opened the attachment panel with "+". It starts closed on first
    // composition and is kept across recompositions by remember.
    var legacyExpanded by remember { mutableStateOf(false) }
    // The "+" toggle and the panel appear only when the user may write and no send is in progress,
    // so isSending hides both even while the panel is open.
    val showPlusToggle = canSend && !isSending
    val voice = rememberVoiceRecordController()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val previewBytes = voice.previewBytes.value
        // The preview banner takes priority: it is shown only when the controller is in PREVIEW
        // and has bytes. Otherwise the recording banner is shown while recording is active. In
        // both cases, cancel discards the recording.
        if (voice.state == VoiceRecordUiState.PREVIEW && previewBytes != null) {
            VoicePreviewBanner(
                previewBytes,
                { voice.sendPreview(onVoicePreviewSend) },
                { voice.cancel() },
            )
        } else if (voice.isRecording) {
            // Stopping from the recording banner passes the captured bytes straight to onVoiceSend
            // instead of going through a preview.
            VoiceRecordingBanner(
                voice,
                { voice.cancel() },
                { voice.stop(onVoiceSend) },
            )
        }
        // When a voice note becomes active, the manual open flag is cleared. The panel then stays
        // up only through voice.isActive, so it collapses on its own once the recording ends or is
        // cancelled.
        LaunchedEffect(voice.isActive) {
            if (voice.isActive) legacyExpanded = false
        }
        // El panel sigue visible mientras hay una nota de voz en curso (el micrófono vive en él).
        AnimatedVisibility(
            visible = (legacyExpanded || voice.isActive) && showPlusToggle,
            enter = expandVertically(expandFrom = Alignment.Bottom),
            exit = shrinkVertically(shrinkTowards = Alignment.Bottom),
        ) {
            // The row scrolls horizontally, so entries that do not fit the width stay reachable.
            // The first padding spaces the panel from the input row, and the second pads inside
            // the border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(bottom = 6.dp)
                    .border(1.dp, panelBorder, shape)
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The timer entry does not close the panel, unlike the attachment entries, so
                // ephemeral mode can be toggled and seen in place.
                if (showEphemeralToggle) {
                    ChatAttachMenuButton(
                        "⏱",
                        stringResource(R.string.chat_attach_timer),
                        onClick = onEphemeralToggle,
                        activeAttach,
                        dimAttach,
                        ephemeralEnabled,
                    )
                }
                // Each attachment entry closes the panel before calling its callback. This way the
                // panel is already collapsed when a picker or the camera returns.
                if (attachmentsEnabled) {
                    ChatAttachMenuButton(
                        "📷",
                        stringResource(R.string.chat_attach_camera),
                        onClick = { legacyExpanded = false; onTakePhoto() },
                        activeAttach,
                        dimAttach,
                    )
                    ChatAttachMenuButton(
                        "◎",
                        stringResource(R.string.chat_attach_photo),
                        onClick = { legacyExpanded = false; onPickImageFromGallery() },
                        activeAttach,
                        dimAttach,
                    )
                    ChatAttachMenuButton(
                        "▶",
                        stringResource(R.string.chat_attach_video),
                        onClick = { legacyExpanded = false; onPickVideoFromGallery() },
                        activeAttach,
                        dimAttach,
                    )
                    // The mic entry lives inside the panel, which is why the panel's visibility
                    // also depends on voice.isActive. sendVoiceOnMicRelease, onRecordVoice and
                    // onVoiceSend are passed through unchanged.
                    VoiceRecordMicButton(
                        voice,
                        true,
                        sendVoiceOnMicRelease,
                        onRecordVoice,
                        onVoiceSend,
                    )
                    ChatAttachMenuButton(
                        "📎",
                        stringResource(R.string.chat_attach_document),
                        onClick = { legacyExpanded = false; onPickDocument() },
                        activeAttach,
                        dimAttach,
                    )
                    ChatAttachMenuButton(
                        "🎭",
                        stringResource(R.string.chat_attach_sticker),
                        onClick = { legacyExpanded = false; onAttachSticker() },
                        activeAttach,
                        dimAttach,
                    )
                }
            }
        }
        // Under white-platinum, the whole row gets a surface background, a border and a shadow.
        // Light variants use 4dp elevation with black at 0.08/0.1 alpha, and dark variants use 6dp
        // with 0.35/0.4 alpha.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (isWp) {
                        Modifier
                            .shadow(
                                elevation = if (theme.type.isLight()) 4.dp else 6.dp,
                                shape = shape,
                                clip = false,
                                ambientColor = Color.Black.copy(alpha = if (theme.type.isLight()) 0.08f else 0.35f),
                                spotColor = Color.Black.copy(alpha = if (theme.type.isLight()) 0.1f else 0.4f),
                            )
                            .background(palette.surface, shape)
                            .border(1.dp, inputBorder, shape)
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                    } else {
                        Modifier
                    },
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showPlusToggle) {
                TextButton(
                    onClick = { legacyExpanded = !legacyExpanded; if (legacyExpanded) voice.cancel() },
                    modifier = Modifier.widthIn(max = 44.dp),
                ) {
                    Text(
                        text = if (legacyExpanded) "▲" else "+",
                        color = if (legacyExpanded) activeAttach else dimAttach,
                        fontFamily = MatrixColors.mono,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .let {
                        if (attachmentsEnabled) {
                            // For rich content such as keyboard images, consume is applied to each
                            // inserted item. Returning true marks the item as used. Items
                            // returning false stay in the remaining content and are not reported
                            // to either callback.
                            it.contentReceiver { content ->
                                content.consume { item ->
                                    val uri = item.uri
                                    // Items without a URI, such as plain text, are left
                                    // unconsumed.
                                    if (uri == null) {
                                        false
                                    } else {
                                        // The MIME type comes from the content resolver. When it
                                        // is known, the typed callback is used. When it is null,
                                        // only the URI is passed through onContentReceived. Both
                                        // branches count the item as consumed.
                                        val mimeType = context.contentResolver.getType(uri)
                                        if (mimeType != null) {
                                            onContentReceivedWithType(uri, mimeType)
                                        } else {
                                            onContentReceived(uri)
                                        }
                                        true
                                    }
                                }
                            }
                        } else {
                            it
                        }
                    }
                    .then(
                        if (!isWp) {
                            Modifier
                                .border(1.dp, inputBorder, shape)
                                .zionClip(theme.shapes.inputRadius)
                        } else {
                            Modifier
                        },
                    ),
            ) {
                // The hint switches to the theme's read-only text whenever sending is not allowed.
                val hint = if (!canSend) {
                    context.getString(labels.inputHintReadOnly)
                } else {
                    context.getString(labels.inputHint)
                }
                // The editor gets the same attachment flag and content callbacks as the
                // surrounding Box, and it is given a minimum height of 52dp.
                ChatDraftEditText(
                    text,
                    onTextChange,
                    canSend,
                    hint,
                    attachmentsEnabled,
                    onContentReceived,
                    onContentReceivedWithType,
                    Modifier
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 52.dp),
                )
            }
            // Whether the send button is enabled follows canSend alone. Its label colour uses the
            // same rule, so a disabled button is drawn with the dim colour.
            TextButton(
                onClick = onSend,
                modifier = Modifier.widthIn(max = 56.dp),
                enabled = canSend,
            ) {
                Text(
                    text = stringResource(R.string.theme_send_button_label),
                    color = if (canSend) activeAttach else dimAttach,
                    fontFamily = zionFont(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
