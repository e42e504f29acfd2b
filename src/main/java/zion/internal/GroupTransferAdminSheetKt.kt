/*
 * Shows a bottom sheet where the user picks one group member from a radio list, then cancels or
 * confirms. The chosen contact id lives in one remembered state that both the row tap and the
 * radio button write. The confirm button reads that state, stays disabled until a non-blank id is
 * chosen, and hands the id to onConfirm. Dismissing, whether by the sheet or by Cancel, only calls
 * onDismiss and never reports a choice.
 */
package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact

/**
 * Bottom sheet for picking the member who takes over as group admin.
 */
@Composable
fun GroupTransferAdminSheet(
    members: List<ZionContact>,
    transferMode: AdminTransferMode = AdminTransferMode.TRANSFER_ONLY,
    onDismiss: () -> Unit,
    onConfirm: (newAdminContactId: String) -> Unit,
) {
    val p = zionColors()
    // Holds the selected contactId, or null until a row is tapped; remember keeps it across
    // recompositions but not across a configuration change.
    val pick = remember { mutableStateOf<String?>(null) }

    ZionBottomSheet(onDismiss = onDismiss) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(R.string.dialog_transfer_admin_mandatory_title),
                color = p.text,
                fontSize = 16.sp,
                fontFamily = zionFont(),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.dialog_transfer_admin_mandatory_body),
                color = p.textSecondary,
                fontSize = 12.sp,
                fontFamily = zionFont(),
            )
            Spacer(Modifier.height(12.dp))
            // With no members, a muted message replaces the list, and confirm stays disabled
            // because nothing can ever be picked.
            if (members.isEmpty()) {
                Text(
                    stringResource(R.string.group_transfer_no_members),
                    color = p.textMuted,
                    fontSize = 12.sp,
                    fontFamily = zionFont(),
                )
            } else {
                // Capping the height at 280dp makes long member lists scroll inside the sheet, so
                // the buttons below stay on screen.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 280.dp),
                ) {
                    // Keying items by contactId keeps each row's identity when the list changes;
                    // LazyColumn throws if two members share a contactId.
                    items(members, key = { it.contactId }) { m ->
                        val no = m.contactId.ifBlank { m.contactId.take(8) }
                        // The whole row is clickable and writes the same pick as the radio's
                        // onClick, so tapping either the label or the button selects that member.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { pick.value = m.contactId }
                                .padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Compared against the single pick value, so at most one radio shows
                            // as selected.
                            RadioButton(
                                selected = pick.value == m.contactId,
                                onClick = { pick.value = m.contactId },
                            )
                            Text(
                                text = "#$no — ${m.displayName()}",
                                color = p.text,
                                fontSize = 12.sp,
                                fontFamily = zionFont(),
                                maxLines = 3,
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel goes through the same onDismiss as closing the sheet, dropping any pick.
                TextButton(onClick = onDismiss) {
                    Text(
                        stringResource(R.string.button_cancel),
                        color = p.textMuted,
                        fontFamily = zionFont(),
                    )
                }
                // The weighted spacer takes up the free width, pushing the confirm button to the
                // right edge.
                Spacer(Modifier.weight(1f))
                // For example, pick null gives false, and pick "abc" gives true.
                val okEnabled = !pick.value.isNullOrBlank()
                // The elvis return leaves the click handler without calling onConfirm if pick is
                // null.
                TextButton(
                    onClick = { onConfirm(pick.value ?: return@TextButton) },
                    enabled = okEnabled,
                ) {
                    // The label depends on transferMode, but both modes pass the same picked id to
                    // onConfirm.
                    Text(
                        when (transferMode) {
                            AdminTransferMode.PURGE_AND_LEAVE ->
                                stringResource(R.string.button_purge_and_transfer_admin)
                            AdminTransferMode.TRANSFER_ONLY ->
                                stringResource(R.string.button_transfer_admin)
                        },
                        color = p.accent,
                        fontFamily = zionFont(),
                    )
                }
            }
        }
    }
}
