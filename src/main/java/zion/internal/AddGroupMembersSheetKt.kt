/*
 * Shows a bottom sheet for choosing contacts to add to the named group, and reports the chosen
 * contact IDs when the user confirms. The public composable owns the selection as a remembered
 * snapshot list of contact IDs and passes it into the private content composable, which reads it
 * to draw each row's state and changes it when a row is toggled. Confirm hands a copy of that list
 * to onConfirm. Cancel calls onDismiss, and the same callback is passed to the sheet itself.
 */
package zion.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact

@Composable
fun AddGroupMembersSheet(
    groupName: String,
    contacts: List<ZionContact>,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
) {
    // Remembered with no key, so the selection survives recompositions and is not cleared when
    // groupName or contacts change, but it is lost once the sheet leaves composition.
    val snapshotStateList = remember { mutableStateListOf<String>() }
    val zionColors = zionColors()
    ZionBottomSheet(onDismiss) {
        addGroupMembersSheetContent(
            zionColors, groupName, contacts, snapshotStateList, onDismiss, onConfirm,
        )
    }
}

@Composable
private fun addGroupMembersSheetContent(
    zionColors: ZionColors,
    groupName: String,
    contacts: List<ZionContact>,
    snapshotStateList: SnapshotStateList<String>,
    onDismiss: () -> Unit,
    onConfirm: (List<String>) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
    ) {
        Text(
            text = stringResource(R.string.group_add_members_title),
            color = zionColors.text,
            fontSize = 16.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = groupName,
            color = zionColors.accent,
            fontSize = 13.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.group_add_members_hint),
            color = zionColors.textSecondary,
            fontSize = 11.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(8.dp))
        // An empty contact list replaces the whole list with a single message, and Confirm then
        // stays disabled because nothing can be selected.
        val cond = contacts.isEmpty()
        if (cond) {
            Text(
                text = stringResource(R.string.group_add_members_none),
                color = zionColors.textMuted,
                fontSize = 12.sp,
                fontFamily = zionFont(),
            )
        } else {
            // Capping the height at 280dp keeps a long contact list scrollable inside the sheet
            // instead of pushing the button row off screen.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 280.dp),
            ) {
                // Reading snapshotStateList here subscribes each row to the selection, so a toggle
                // recomposes the row and refreshes the captured contains value that the click
                // lambda relies on.
                items(contacts) { zionContact ->
                    val contains = snapshotStateList.contains(zionContact.contactId)
                    ZionSwitchRow(
                        zionContact.contactId,
                        stringResource(R.string.group_add_members_toggle),
                        contains,
                        {
                            // Toggling adds only when the ID is absent, so one contact ID is not
                            // added twice. For example, tapping an unselected contact adds its ID,
                            // and tapping it again removes it.
                            if (contains) snapshotStateList.remove(zionContact.contactId)
                            else snapshotStateList.add(zionContact.contactId)
                        },
                        colors = zionColors,
                    )
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            TextButton(onClick = onDismiss) {
                cancelButtonContent(zionColors)
            }
            // toList passes a snapshot copy, so later edits to the state list do not change what
            // onConfirm received. The button is enabled only while at least one contact is
            // selected.
            TextButton(
                onClick = { onConfirm(snapshotStateList.toList()) },
                enabled = !snapshotStateList.isEmpty(),
            ) {
                confirmButtonContent(zionColors)
            }
        }
    }
}

@Composable
private fun confirmButtonContent(
    zionColors: ZionColors,
) {
    Text(
        text = stringResource(R.string.group_add_members_confirm),
        color = zionColors.accent,
        fontFamily = zionFont(),
    )
}

@Composable
private fun cancelButtonContent(
    zionColors: ZionColors,
) {
    Text(
        text = stringResource(R.string.button_cancel),
        color = zionColors.textSecondary,
        fontFamily = zionFont(),
    )
}
