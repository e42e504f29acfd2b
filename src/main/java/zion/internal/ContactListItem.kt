/*
 * Draws one row of a lazy contact list: the contact's display name and a checkbox. Whether the row
 * counts as selected depends on whether the contact's id is in the shared selectedIds snapshot
 * list, so a change to that list recomposes the row. The row click and the checkbox change each go
 * to a handler object that is given the same list.
 */
package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.pairing.ZionContact

internal class ContactListItem(
    private val contacts: List<ZionContact>,
    private val selectedIds: SnapshotStateList<String>,
    private val colors: ZionColors,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into contacts, or the list access throws
        // IndexOutOfBoundsException.
        val s = contacts[i]
        val idContact = s.contactId
        val selected = selectedIds.contains(idContact)
        // Keyed on selected as well as the contact, because the handler is given the current
        // selected value. Without that key it would keep the value from before the selection
        // flipped.
        val onClick = remember(selected, s) { ContactClickHandler(selectedIds, selected, s) }
        val rowModifier: Modifier = Modifier.fillMaxWidth().clickable(
            onClick = onClick,
        ).padding(vertical = 6.dp)
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all remaining width, which pushes the checkbox to the
            // row's end edge.
            Text(
                text = s.displayName(),
                modifier = Modifier.weight(1f),
                color = colors.text,
                fontSize = 14.sp,
                fontFamily = zionFont(),
            )
            // Unlike the row handler, this one is keyed only on the contact and is not given
            // selected, so it is reused across selection changes.
            val onCheckedChange = remember(s) { ContactCheckHandler(selectedIds, s) }
            Checkbox(
                checked = selected,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = colors.accent,
                    uncheckedColor = colors.border,
                ),
            )
        }
    }
}
