package zion.internal

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bravirel.app.pairing.ZionContact

/** Row click in a contact picker: flips the contact's contactId in the shared selection. */
class ContactClickHandler(
    private val selectedIds: SnapshotStateList<String>,
    private val selected: Boolean,
    private val contact: ZionContact,
) : () -> Unit {
    override fun invoke() {
        val id = contact.contactId
        if (selected) {
            selectedIds.remove(id)
        } else if (!selectedIds.contains(id)) {
            selectedIds.add(id)
        }
    }
}
