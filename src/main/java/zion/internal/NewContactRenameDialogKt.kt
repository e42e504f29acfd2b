/*
 * Shows a form sheet that asks the user to name the contact whose address is in the view model's
 * draftTextState2. The address is trimmed and lowercased first, and all remembered state and the
 * launched effect are keyed on that normalized value, so they restart when it changes. Save passes
 * the address and typed name to rememberContactName, skip calls skipNewContactName, and dismissing
 * calls dismissNewContactDialog.
 */
package zion.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

@Composable
fun NewContactRenameDialog(viewModel: ChatViewModel) {
    val email = viewModel.draftTextState2.value?.trim()?.lowercase(java.util.Locale.ROOT).orEmpty()
    // Nothing is drawn for an empty or whitespace-only address, and no effect is launched.
    if (email.isBlank()) return
    // Keyed on the address, so the input resets to empty whenever a different address arrives.
    val name = remember(email) { mutableStateOf("") }
    // Name already stored for this address, shown as a hint above the input
    val existing = remember(email) { viewModel.findNickname(email) }
    // Runs once per address and is cancelled if the address changes or the dialog leaves
    // composition.
    LaunchedEffect(email) {
        viewModel.awaitRemoteNicknameIfUnsaved(email)
    }
    ZionFormSheet(
        onDismiss = { viewModel.dismissNewContactDialog() },
        title = stringResource(R.string.dialog_new_contact_title),
        confirmText = stringResource(R.string.button_save),
        onConfirm = { viewModel.rememberContactName(email, name.value) },
        cancelText = stringResource(R.string.dialog_new_contact_skip),
        onCancel = { viewModel.skipNewContactName() },
        titleColor = zionColors().green
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                stringResource(R.string.dialog_new_contact_body),
                color = zionColors().dim,
                fontFamily = MatrixColors.mono,
                fontSize = 13.sp
            )
            // The hint is hidden when no name is stored or the stored name is blank.
            if (!existing.isNullOrBlank()) {
                Text(
                    stringResource(R.string.dialog_rename_contact_original, existing),
                    color = zionColors().dim,
                    fontFamily = MatrixColors.mono,
                    fontSize = 10.sp
                )
            }
            // The typed text is stored exactly as entered, without trimming, and goes unchanged to
            // rememberContactName on confirm.
            OutlinedTextField(
                value = name.value,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    fontFamily = MatrixColors.mono,
                    fontSize = 14.sp,
                    color = zionColors().white
                ),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = zionColors().white,
                    unfocusedTextColor = zionColors().white,
                    cursorColor = zionColors().green,
                    focusedBorderColor = zionColors().green,
                    unfocusedBorderColor = zionColors().dim,
                    focusedContainerColor = zionColors().inputBackground,
                    unfocusedContainerColor = zionColors().inputBackground
                ),
                onValueChange = { name.value = it },
                placeholder = { Text(stringResource(R.string.dialog_new_contact_hint)) },
                singleLine = true
            )
        }
    }
}
