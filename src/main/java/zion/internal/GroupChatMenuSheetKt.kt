/*
 * Builds the Compose bottom-sheet UI for a group chat menu: role-dependent action rows plus a
 * message timer section. GroupChatMenuSheet places GroupChatMenuActions and GroupChatTimerSection
 * inside a ZionBottomSheet and wraps every action callback so onDismiss runs before it.
 * GroupChatTimerSection picks between a selectable preset list (GroupMessageTimerMenuSection) and
 * a read-only status line (GroupMessageTimerStatusSection). GroupMessageTimerPickerSheet shows the
 * same preset list as a standalone sheet. Preset values and their label resources come from
 * GroupChecker.timerPresets and GroupChecker.labelRes.
 */
@file:JvmName("GroupChatMenuSheetKt")

package zion.internal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

@Composable
fun GroupChatMenuActions(
    isAdmin: Boolean,
    isOwner: Boolean,
    isPinned: Boolean = false,
    onPinToTop: (() -> Unit)? = null,
    onGroupDetails: () -> Unit = {},
    onAddMembers: () -> Unit = {},
    onLeaveGroup: () -> Unit,
    onPurgeAndAbandon: () -> Unit,
    onTransferAdminAndLeave: () -> Unit,
    onDestroyGroup: () -> Unit,
) {
    val colors = zionColors()
    // The pin row appears only when a callback is supplied; its label, tint and icon all switch on
    // isPinned.
    if (onPinToTop != null) {
        ZionSheetActionRow(
            text = stringResource(
                if (isPinned) R.string.chat_unpin_from_top else R.string.chat_pin_to_top,
            ),
            onClick = onPinToTop,
            tint = if (isPinned) colors.accent else colors.neutral,
            icon = if (isPinned) "✓" else "📌",
        )
    }
    // The section title reflects the role: the admin title when isAdmin is true, the member title
    // otherwise.
    ZionSheetHeader(
        title = if (isAdmin) stringResource(R.string.group_menu_section_admin)
        else stringResource(R.string.group_menu_section_member),
        tint = colors.header,
    )
    ZionSheetActionRow(
        text = stringResource(R.string.action_group_details),
        onClick = onGroupDetails,
        tint = colors.info,
        icon = "ℹ",
    )
    // Admins always get add-members and destroy-group rows and never the plain leave row, so
    // onLeaveGroup is only reachable by non-admins.
    if (isAdmin) {
        ZionSheetActionRow(
            text = stringResource(R.string.action_add_group_members),
            onClick = onAddMembers,
            tint = colors.accent,
            icon = "+",
        )
        ZionSheetActionRow(
            text = stringResource(R.string.action_destroy_group_for_all),
            onClick = onDestroyGroup,
            tint = colors.danger,
            icon = "✕",
        )
        // isOwner is read only inside the admin branch. An admin who is also owner sees no purge
        // or transfer row; a non-admin sees the leave row whatever isOwner is.
        if (!isOwner) {
            ZionSheetActionRow(
                text = stringResource(R.string.action_purge_admin_messages_and_abandon),
                onClick = onPurgeAndAbandon,
                tint = colors.neutral,
                icon = "🗑",
            )
            ZionSheetActionRow(
                text = stringResource(R.string.action_transfer_admin_and_leave),
                onClick = onTransferAdminAndLeave,
                tint = colors.neutral,
                icon = "↩",
            )
        }
    } else {
        ZionSheetActionRow(
            text = stringResource(R.string.action_leave_group),
            onClick = onLeaveGroup,
            tint = colors.neutral,
            icon = "↩",
        )
    }
}

@Composable
fun GroupChatMenuSheet(
    groupName: String,
    isAdmin: Boolean,
    isOwner: Boolean,
    isPinned: Boolean = false,
    onPinToTop: (() -> Unit)? = null,
    timer: Long? = null,
    onTimerSelected: ((Long) -> Unit)? = null,
    onDismiss: () -> Unit,
    onGroupDetails: () -> Unit = {},
    onAddMembers: () -> Unit = {},
    onLeaveGroup: () -> Unit,
    onPurgeAndAbandon: () -> Unit,
    onTransferAdminAndLeave: () -> Unit,
    onDestroyGroup: () -> Unit,
) {
    val colors = zionColors()
    // Both a dismiss of the bottom sheet and the cancel button at the end go to the same
    // onDismiss.
    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(groupName, tint = colors.accent)
        ZionSheetDivider()
        // Every action closes the sheet before it runs.
        GroupChatMenuActions(
            isAdmin = isAdmin,
            isOwner = isOwner,
            isPinned = isPinned,
            onPinToTop = onPinToTop?.let { action -> { onDismiss(); action() } },
            onGroupDetails = { onDismiss(); onGroupDetails() },
            onAddMembers = { onDismiss(); onAddMembers() },
            onLeaveGroup = { onDismiss(); onLeaveGroup() },
            onPurgeAndAbandon = { onDismiss(); onPurgeAndAbandon() },
            onTransferAdminAndLeave = { onDismiss(); onTransferAdminAndLeave() },
            onDestroyGroup = { onDismiss(); onDestroyGroup() },
        )
        ZionSheetDivider()
        // onTimerSelected is passed through without the dismiss wrapper, so picking a timer here
        // leaves the sheet open.
        GroupChatTimerSection(isAdmin = isAdmin, timer = timer, onTimerSelected = onTimerSelected)
        Spacer(modifier = Modifier.height(16.dp))
        ZionSheetCancelButton(onClick = onDismiss)
    }
}

@Composable
fun GroupChatTimerSection(
    isAdmin: Boolean,
    timer: Long?,
    onTimerSelected: ((Long) -> Unit)? = null,
) {
    // Both conditions must hold. An admin whose onTimerSelected is null still gets only the
    // read-only status.
    if (isAdmin && onTimerSelected != null) {
        GroupMessageTimerMenuSection(timer = timer, onTimerSelected = onTimerSelected)
    } else {
        GroupMessageTimerStatusSection(timer)
    }
}

@Composable
fun GroupMessageTimerMenuSection(
    timer: Long?,
    onTimerSelected: (Long) -> Unit,
) {
    val colors = zionColors()
    val presets = GroupChecker.timerPresets()
    ZionSheetHeader(
        title = stringResource(R.string.group_message_timer_header),
        tint = colors.header,
    )
    // The height cap of 320 dp makes a long preset list scroll inside the sheet instead of pushing
    // the cancel button down.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 320.dp),
    ) {
        // A row is marked selected when its preset equals timer. Because each preset is a non-null
        // Long, a null timer marks no row.
        items(presets) { seconds ->
            GroupMessageTimerOptionRow(
                labelRes = GroupChecker.labelRes(seconds),
                selected = seconds == timer,
                accentColor = colors.accent,
                onClick = { onTimerSelected(seconds) },
            )
        }
    }
    Spacer(modifier = Modifier.height(4.dp))
}

@Composable
fun GroupMessageTimerPickerSheet(
    timer: Long?,
    onDismiss: () -> Unit,
    onTimerSelected: (Long) -> Unit,
) {
    val colors = zionColors()
    val presets = GroupChecker.timerPresets()
    ZionBottomSheet(onDismiss = onDismiss) {
        ZionSheetHeader(
            stringResource(R.string.group_message_timer_header),
            tint = colors.accent,
        )
        ZionSheetDivider()
        // Same preset list as the in-menu section, with a 420 dp cap instead of 320 dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 420.dp),
        ) {
            // Choosing a preset only calls onTimerSelected; closing the sheet is left to the
            // caller through onDismiss.
            items(presets) { seconds ->
                GroupMessageTimerOptionRow(
                    labelRes = GroupChecker.labelRes(seconds),
                    selected = seconds == timer,
                    accentColor = colors.accent,
                    onClick = { onTimerSelected(seconds) },
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        ZionSheetCancelButton(onClick = onDismiss)
    }
}

@Composable
fun GroupMessageTimerStatusSection(timer: Long?) {
    val colors = zionColors()
    // labelRes is called even for a null timer, but its result is used only in the non-null branch
    // below.
    val selectedRes = GroupChecker.labelRes(timer)
    val statusLabel = if (timer == null) {
        stringResource(R.string.group_message_timer_status_off)
    } else {
        // The preset's label string is resolved first and then formatted into the status string as
        // its argument.
        stringResource(R.string.group_message_timer_status, stringResource(selectedRes))
    }
    ZionSheetHeader(
        title = stringResource(R.string.group_message_timer_header),
        tint = colors.header,
    )
    Text(
        text = statusLabel,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 6.dp),
        color = colors.bodyText,
        fontSize = 12.sp,
        fontFamily = zionFont(),
    )
    Spacer(modifier = Modifier.height(4.dp))
}
