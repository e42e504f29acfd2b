/*
 * Renders one selectable contact row in a lazy list. The row shows the display name of the contact
 * at index i in contacts, next to a checkbox. Clicking the row or the checkbox toggles that
 * contact's id in the shared selectedIds list. Because selectedIds is a snapshot state list, each
 * change recomposes the rows that read it.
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
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.pairing.ZionContact

// Corpo riga contatto: nome + checkbox che riflette la scelta multipla.
class ContactRowContent(
    val contacts: List<ZionContact>,
    val selectedIds: SnapshotStateList<String>,
    val colors: ZionColors
) : LazyItemContent {
    @Composable
    override fun invoke(receiver: LazyItemScope, i: Int) {
        // i must be a valid index into contacts, or this line throws.
        val contact = contacts[i]
        val id = contact.contactId
        // The list is read during composition, so a later add or remove in selectedIds recomposes
        // this row with the new checked state.
        val selected = selectedIds.contains(id)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { if (selected) selectedIds.remove(id) else selectedIds.add(id) }
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name all the width the checkbox leaves, which keeps the
            // checkbox at the row's end.
            Text(
                contact.displayName(), modifier = Modifier.weight(1f),
                color = colors.textColor, fontSize = 14.sp, fontFamily = zionFont()
            )
            // The checkbox and the row click edit the same list, so either one flips the
            // selection. With selected true, onCheckedChange receives false and removes the id.
            Checkbox(
                checked = selected, onCheckedChange = { isSelected ->
                    if (isSelected) selectedIds.add(id) else selectedIds.remove(id)
                },
                colors = CheckboxDefaults.colors(
                    checkedColor = colors.accentColor,
                    uncheckedColor = colors.mutedColor
                )
            )
        }
    }
}
