/*
 * Draws one row of a lazy group-member list. The row shows the member at the given index in items,
 * a status line chosen from its admin and pending flags, and at most one action button. The
 * cancel-invite button goes through ActionThunk, and the remove button calls removeMember on the
 * PairingViewModel with the member's id. lowerNames is a snapshot state set, so reading it during
 * composition ties the cancel button's visibility to later changes in that set.
 */
package zion.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateSet
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

class GroupMemberItem(
    private val items: List<GroupMember>,
    private val lowerNames: SnapshotStateSet<String>,
    private val canRemove: Boolean,
    private val actions: PairingViewModel,
    private val colors: ZionColors,
) : LazyItemContent {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index comes from the caller and must lie within items' bounds; an index past the end
        // throws IndexOutOfBoundsException.
        val item = items[index]
        val name = item.name
        val pending = item.pending
        val admin = item.admin
        // The name is trimmed and lowercased before the lookup, so " Member1 " matches the entry
        // "member1"; entries in lowerNames must already be in that form or they never match.
        val isListed = lowerNames.contains(name.trim().lowercase())
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // weight(1f) gives the text column all the width the buttons leave, which keeps any
            // button at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = item.label,
                    color = colors.nameColor,
                    fontSize = 14.sp,
                    fontFamily = zionFont(),
                )
                // The combined case is tested first because each single-flag branch would also
                // match it: admin=true with pending=true gives the admin-pending text, and
                // admin=true with pending=false gives the admin text.
                val statusText = if (admin && pending) {
                    stringResource(R.string.group_member_status_admin_pending)
                } else if (admin) {
                    stringResource(R.string.group_member_status_admin)
                } else if (pending) {
                    stringResource(R.string.group_member_status_pending)
                } else {
                    stringResource(R.string.group_member_status_member)
                }
                // The colour depends only on pending, so a pending admin is drawn in pendingColor
                // like any other pending member.
                Text(
                    text = statusText,
                    color = if (pending) colors.pendingColor else colors.memberColor,
                    fontSize = 10.sp,
                    fontFamily = zionFont(),
                )
            }
            // Cancel is offered only for pending members who are not in lowerNames, and only when
            // removal is allowed. The click cancels the member's invite (ActionThunk kind 4).
            if (canRemove && pending && !isListed) {
                TextButton(
                    onClick = { ActionThunk(4, actions, item).invoke() },
                    content = { CancelInviteButtonContent(colors).invoke(this, currentComposer, 0) },
                )
            }
            // A joined member (the admin aside) is removed from the group by its admin.
            if (canRemove && !pending && !admin) {
                // The pending flag makes this button and the cancel button exclusive, so a row
                // never shows both; removal goes by item.id, while the cancel check above goes by
                // the normalised name.
                TextButton(onClick = { actions.removeMember(item.id) }) {
                    Text(stringResource(R.string.button_remove), color = colors.actionColor, fontSize = 12.sp, fontFamily = zionFont())
                }
            }
        }
    }
}
