package zion.internal

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import com.bravirel.app.R
import kotlinx.coroutines.launch

/**
 * The received group invite before the user ([ChatViewModel.pendingInvite], set by ViewModelActions kind 11 from the
 * invite notification's tap), once the privacy prompt is answered ([ChatViewModel.activeAccount] cleared by Share):
 * Accept joins it (PendingInviteTask variant 0), Reject or dismissing declines it (variant 1).
 */
@Composable
fun GroupInviteDialog(viewModel: ChatViewModel) {
    val invite = viewModel.pendingInvite.value ?: return
    if (viewModel.activeAccount.value != null) return
    val context = LocalContext.current.applicationContext
    val answer = { variant: Int ->
        viewModel.pendingInvite.value = null
        viewModel.viewModelScope.launch {
            runCatching { PendingInviteTask(context, invite, variant).invoke(this) }
            viewModel.loadGroups()
            viewModel.resetSession()
        }
        Unit
    }
    ZionConfirmSheet(
        onDismiss = { answer(1) },
        title = stringResource(R.string.notification_group_invite_title),
        message = invite.invite?.groupName.orEmpty(),
        confirmText = stringResource(R.string.button_accept),
        onConfirm = { answer(0) },
        cancelText = stringResource(R.string.button_reject),
    )
}
