/*
 * Shows one chat message's media full screen and lets the user open a document in another app or
 * save media to shared storage. The bytes come from MediaByteCache or, failing that, the on-disk
 * cache file; when neither has them, a placeholder is shown and the action buttons are disabled.
 * The message's mediaKind and text decide whether the center holds a privacy notice, a document
 * card, a video player or a zoomable preview. Saving goes through saveToStorage, which on API 28
 * and below may first ask for WRITE_EXTERNAL_STORAGE and park the bytes in pendingWrite for the
 * permission callback to write. The busy and saving flags block overlapping open or save jobs and
 * swap the top-bar actions for a spinner while set.
 */
package zion.internal

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.bravirel.app.R
import kotlinx.coroutines.launch

/**
 * Full-screen viewer for a chat message's media: dark background, top bar
 * (back, Open / Download) and the media, document card or caption in the center.
 */
@Composable
fun ChatMediaViewerScreen(
    message: ZionMessage,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onOpen: () -> Unit,
    /** Called when video playback ends. */
    onPlayerEnd: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Jobs launched here are tied to this composition and are cancelled when the viewer leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Used below as the caption colour over the black background.
    val onSurface = MaterialTheme.colorScheme.inverseOnSurface

    val mediaId = message.id
    val mediaMime = message.mediaMime
    // Keyed on id and mime, so the lookup, including the synchronous disk read, runs once per key
    // pair rather than on every recomposition; a cache miss with no file, or a failed read caught
    // by runCatching, leaves bytes null.
    val bytes = remember(mediaId, mediaMime) {
        MediaByteCache.getBytes(mediaId, message.peer)
            ?: run {
                val f = MediaFiles.cacheFileFor(context, message.peer, mediaId)
                if (f.isFile) runCatching { f.readBytes() }.getOrNull() else null
            }
    }

    // Exact match against the marker text only; any other text, blank included, counts as not
    // blocked.
    val isPrivacyBlocked = message.text == "[Contenuto multimediale bloccato dalle impostazioni di privacy]"
    val isFileRow = message.mediaKind == "file"
    val isVideoRow = message.mediaKind == "video"
    // Label used as the document name when opening and saving: text "report.pdf" gives
    // "report.pdf", while blank text or the privacy marker falls back to "documento".
    val serviceFileLabel = message.text.takeIf { it.isNotBlank() && it != "[Contenuto multimediale bloccato dalle impostazioni di privacy]" } ?: "documento"

    // busy covers opening in an external app, saving covers writes to storage; either one disables
    // the other's buttons.
    val busy = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    // Holds the bytes across the permission dialog, since the launcher result callback does not
    // receive them.
    val pendingWrite = remember { mutableStateOf<ByteArray?>(null) }
    // Runs after the permission dialog; on denial nothing is written and pendingWrite keeps its
    // bytes.
    val writeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            val b = pendingWrite.value
            // Skips when nothing was parked or a save is already in progress.
            if (b != null && !saving.value) {
                // Cleared before writing so a later grant cannot write the same bytes a second
                // time.
                pendingWrite.value = null
                saving.value = true
                scope.launch {
                    val ok = if (isFileRow) {
                        ChatAttachmentStore.writeFileToDownloads(context, message.id, serviceFileLabel, b)
                    } else {
                        ChatAttachmentStore.writeViewerMediaToGallery(
                            context = context,
                            messageId = message.id,
                            rawBytes = b,
                            durationSeconds = message.durationSeconds,
                            mimeHint = message.mediaMime,
                        )
                    }
                    // onSave fires only after a successful gallery write; documents saved to
                    // Downloads never trigger it.
                    if (ok && !isFileRow) {
                        onSave()
                    }
                    // Reset whether the write succeeded or not, so the buttons come back.
                    saving.value = false
                }
            }
        }
    }

    // System back does the same as the arrow button.
    BackHandler(onBack = onBack)

    Box(
        modifier
            .fillMaxSize()
            .background(Color(0xFF000000)),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 4.dp, vertical = 4.dp)
                .align(Alignment.TopCenter),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back is disabled while an open or save job runs.
            TextButton(onClick = onBack, enabled = !busy.value && !saving.value) {
                Text("←", fontSize = 14.sp)
            }
            // Weighted spacer pushes the actions to the right edge.
            Box(Modifier.weight(1f))
            // While either flag is set, the spinner replaces every action button in the bar.
            if (busy.value || saving.value) {
                CircularProgressIndicator(
                    modifier = Modifier.padding(end = 16.dp),
                    color = zionColors().green,
                    strokeWidth = 2.dp,
                )
            } else if (isFileRow) {
                // Document rows get both Open and Download in the bar; other kinds fall through to
                // the single download button below.
                TextButton(
                    onClick = {
                        if (bytes != null && !busy.value) {
                            // Set before launching so a second tap during the suspend is ignored
                            // by the busy check above.
                            busy.value = true
                            scope.launch {
                                ChatAttachmentStore.openWithExternalApp(context, message.id, serviceFileLabel, bytes)
                                busy.value = false
                            }
                        }
                    },
                    enabled = bytes != null && !isPrivacyBlocked,
                ) {
                    Text(
                        stringResource(R.string.media_viewer_open),
                        color = if (bytes != null && !isPrivacyBlocked) zionColors().green else zionColors().dim,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = MatrixColors.mono,
                    )
                }
                TextButton(
                    onClick = {
                        if (bytes != null) {
                            saveToStorage(context, writeLauncher, pendingWrite, scope, saving, isFileRow, onSave, onOpen, message, serviceFileLabel, bytes)
                        }
                    },
                    enabled = bytes != null && !isPrivacyBlocked,
                ) {
                    Text(
                        stringResource(R.string.media_viewer_download_label),
                        color = if (bytes != null && !isPrivacyBlocked) zionColors().green else zionColors().dim,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = MatrixColors.mono,
                    )
                }
            } else {
                // Non-document media only offer saving, shown with a larger 18sp label.
                TextButton(
                    onClick = {
                        if (bytes != null) {
                            saveToStorage(context, writeLauncher, pendingWrite, scope, saving, isFileRow, onSave, onOpen, message, serviceFileLabel, bytes)
                        }
                    },
                    enabled = bytes != null && !isPrivacyBlocked,
                ) {
                    Text(
                        stringResource(R.string.media_viewer_download),
                        color = if (bytes != null && !isPrivacyBlocked) zionColors().green else zionColors().dim,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = MatrixColors.mono,
                    )
                }
            }
        }
        // The 56dp top padding keeps the centered content below the top bar, which the outer Box
        // draws on the same layer.
        val centerModifier = Modifier
            .fillMaxSize()
            .padding(start = 8.dp, end = 8.dp, top = 56.dp, bottom = 16.dp)
            .align(Alignment.Center)
        Column(centerModifier, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Branch order matters: the privacy notice wins even when bytes exist, and the
                // null check comes before the kind checks so the branches below see bytes as
                // non-null.
                when {
                    isPrivacyBlocked -> Text(
                        "[Contenuto multimediale bloccato dalle impostazioni di privacy]",
                        color = zionColors().dim,
                        fontSize = 12.sp,
                        fontFamily = zionFont(),
                    )
                    bytes == null -> Text("…", color = zionColors().dim, fontSize = 14.sp, fontFamily = MatrixColors.mono)
                    isFileRow -> {
                        // Only the label and byte count feed the card; the document itself is not
                        // rendered.
                        DocumentPreviewCard(serviceFileLabel, bytes.size)
                    }
                    // Plays straight from the in-memory bytes and starts automatically.
                    isVideoRow -> ZionVideoPlayer(
                        bytes,
                        null,
                        message.mediaMime,
                        Modifier.fillMaxSize(),
                        maxHeight = null,
                        autoPlay = true,
                        callback = null,
                    )
                    else -> ZionMediaBytesPreview(
                        bytes,
                        message.mediaMime,
                        Modifier.fillMaxSize(),
                        maxHeightDp = null,
                        isZoomable = true,
                    )
                }
            }
            // Action buttons below the document preview.
            if (isFileRow && bytes != null && !isPrivacyBlocked) {
                // A second Open and Download pair under the document card, disabled while either
                // job runs.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                ) {
                    DocumentActionButton(
                        stringResource(R.string.media_viewer_open),
                        enabled = !busy.value && !saving.value,
                        onClick = {
                            if (!busy.value) {
                                busy.value = true
                                scope.launch {
                                    // bytes is smart-cast non-null here by the enclosing if.
                                    ChatAttachmentStore.openWithExternalApp(context, message.id, serviceFileLabel, bytes)
                                    busy.value = false
                                }
                            }
                        },
                    )
                    DocumentActionButton(
                        stringResource(R.string.media_viewer_download_label),
                        enabled = !busy.value && !saving.value,
                        onClick = {
                            saveToStorage(context, writeLauncher, pendingWrite, scope, saving, isFileRow, onSave, onOpen, message, serviceFileLabel, bytes)
                        },
                    )
                }
            }
            // Caption shown only for kinds other than file and video, and never for blank text or
            // the privacy marker.
            if (message.text.isNotBlank() && message.text != "[Contenuto multimediale bloccato dalle impostazioni di privacy]" && !isFileRow && !isVideoRow) {
                Text(
                    text = message.text,
                    modifier = Modifier.padding(top = 12.dp),
                    fontSize = 13.sp,
                    color = onSurface,
                    fontFamily = zionFont(),
                )
            }
        }
    }
}

/**
 * Outlined button for the document actions: border alpha 0.55 when enabled and 0.2 when disabled,
 * over a faint green fill either way.
 */
@Composable
private fun DocumentActionButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    val green = zionColors().green
    TextButton(
        onClick = onClick,
        modifier = Modifier
            .border(1.dp, green.copy(alpha = if (enabled) 0.55f else 0.2f))
            .background(green.copy(alpha = 0.08f))
            .padding(horizontal = 4.dp),
        enabled = enabled,
    ) {
        Text(
            label,
            color = if (enabled) zionColors().green else zionColors().dim,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = MatrixColors.mono,
        )
    }
}

/**
 * Writes the bytes to shared storage in the given scope and returns at once; the saving flag it
 * shares with the caller keeps the spinner up until the write ends.
 */
fun saveToStorage(
    context: android.content.Context,
    launcher: androidx.activity.result.ActivityResultLauncher<String>,
    pendingBytes: MutableState<ByteArray?>,
    scope: kotlinx.coroutines.CoroutineScope,
    saving: MutableState<Boolean>,
    isFileRow: Boolean,
    onSave: () -> Unit,
    onOpen: () -> Unit,
    message: ZionMessage,
    serviceFileLabel: String,
    bytes: ByteArray,
) {
    // Before Android 10 writing to shared storage needs the runtime permission.
    if (Build.VERSION.SDK_INT <= 28 &&
        ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    ) {
        // The bytes wait for the launcher callback, which does the write once permission is
        // granted; returning here keeps any write from starting before the permission is known.
        pendingBytes.value = bytes
        launcher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return
    }
    // Drops repeat taps while a write is already running.
    if (saving.value) return
    saving.value = true
    scope.launch {
        // Documents go to Downloads under the service label; everything else goes to the gallery
        // with the message's duration and mime as hints.
        val ok = if (isFileRow) {
            ChatAttachmentStore.writeFileToDownloads(context, message.id, serviceFileLabel, bytes)
        } else {
            ChatAttachmentStore.writeViewerMediaToGallery(
                context = context,
                messageId = message.id,
                rawBytes = bytes,
                durationSeconds = message.durationSeconds,
                mimeHint = message.mediaMime,
            )
        }
        // As in the permission callback, only a successful gallery write reports back through
        // onSave.
        if (ok && !isFileRow) {
            onSave()
        }
        // Cleared on success and on a false result alike, so the UI leaves its busy state.
        saving.value = false
    }
}
