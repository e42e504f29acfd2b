@file:JvmName("GroupInvitePrivacyDialogKt")

package zion.internal

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bravirel.app.R

/** Asks before a group invite is shared: share it, or pause invites. */
@Composable
fun GroupInvitePrivacyDialog(account: String, onShare: () -> Unit, onPause: () -> Unit) {
    AlertDialog(
        onDismissRequest = onPause,
        confirmButton = { TextButton(onClick = onShare) { Text(stringResource(R.string.group_invite_privacy_share)) } },
        dismissButton = { TextButton(onClick = onPause) { Text(stringResource(R.string.group_invite_privacy_pause)) } },
        title = { Text(stringResource(R.string.group_invite_privacy_title)) },
        text = { Text(stringResource(R.string.group_invite_privacy_body, account)) },
    )
}
