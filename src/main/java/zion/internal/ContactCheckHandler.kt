package zion.internal

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bravirel.app.pairing.ZionContact

/** Checkbox change in a contact picker: adds or removes the contact's contactId to match the new checked value. */
class ContactCheckHandler(
    private val selectedIds: SnapshotStateList<String>,
    private val contact: ZionContact,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val id = contact.contactId
        if (checked) {
            if (!selectedIds.contains(id)) selectedIds.add(id)
        } else {
            selectedIds.remove(id)
        }
    }
}
