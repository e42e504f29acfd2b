package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.bravirel.app.R

/**
 * The home's temporary-chat entry (no file holds it): a row that opens the start dialog, which takes the
 * contact and a duration ([durationOptions]); Start is ChatInputHandler kind 0 (the lane is stored, the
 * request goes to the contact, the lane's chat opens), which also closes the dialog.
 */
@Composable
fun TempChatStartDialog(viewModel: ChatViewModel) {
    val open = remember { mutableStateOf(false) }
    val duration = remember { mutableStateOf(durationOptions.first()) }
    val contact = remember { mutableStateOf("") }
    ScreenRow(stringResource(R.string.temp_chat_row_empty)) { open.value = true }
    if (!open.value) return
    AlertDialog(
        onDismissRequest = { open.value = false },
        title = { Text(stringResource(R.string.temp_chat_row_empty), fontFamily = zionFont()) },
        text = {
            Column {
                OutlinedTextField(
                    value = contact.value,
                    onValueChange = { contact.value = it },
                    label = { Text(stringResource(R.string.dialog_new_contact_hint)) },
                    singleLine = true,
                )
                Row {
                    for (option in durationOptions) {
                        TextButton(onClick = { duration.value = option }) {
                            Text(
                                text = durationLabel(option),
                                color = if (duration.value == option) zionColors().green else zionColors().dim,
                                fontFamily = zionFont(),
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { ChatInputHandler(viewModel, open, duration, 0).invoke(contact.value) }) {
                Text(stringResource(R.string.button_start), fontFamily = zionFont())
            }
        },
        dismissButton = {
            TextButton(onClick = { open.value = false }) {
                Text(stringResource(R.string.button_cancel), fontFamily = zionFont())
            }
        },
    )
}

/** A duration as its largest whole unit: "1h", "24h", "7d". */
internal fun durationLabel(ms: Long): String = when {
    ms % 86_400_000L == 0L && ms >= 7 * 86_400_000L -> "${ms / 86_400_000L}d"
    ms % 3_600_000L == 0L -> "${ms / 3_600_000L}h"
    else -> "${ms / 60_000L}m"
}
