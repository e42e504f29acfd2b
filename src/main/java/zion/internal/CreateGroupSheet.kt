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
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact

/** The new-group sheet: a name and the paired [contacts] to invite; Create hands both to [onCreate]. */
@Composable
fun CreateGroupSheet(
    contacts: List<ZionContact>,
    onDismiss: () -> Unit,
    onCreate: (String, List<String>) -> Unit,
) {
    val nameState = remember { mutableStateOf("") }
    // The picked contact ids, in the order they were picked.
    val selected = remember { mutableStateListOf<String>() }
    val colors = zionColors()
    ZionBottomSheet(onDismiss) {
        sheetContent(colors, contacts, nameState, selected, onDismiss, onCreate)
    }
}

@Composable
fun sheetContent(
    colors: ZionColors,
    contacts: List<ZionContact>,
    nameState: MutableState<String>,
    selected: SnapshotStateList<String>,
    onDismiss: () -> Unit,
    onCreate: (String, List<String>) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        Text(text = stringResource(R.string.group_create_title), color = colors.text, fontSize = 16.sp, fontFamily = zionFont())
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { nameHintText(colors) },
            singleLine = true,
            shape = zionShape(),
        )
        Spacer(Modifier.height(12.dp))
        Text(text = stringResource(R.string.group_create_members_hint), color = colors.textSecondary, fontSize = 11.sp, fontFamily = zionFont())
        LazyColumn(modifier = Modifier.fillMaxWidth().heightIn(max = 280.dp)) {
            items(contacts) { contact ->
                val checked = contact.contactId in selected
                Row(
                    modifier = Modifier.fillMaxWidth().toggleable(checked) {
                        if (checked) selected.remove(contact.contactId) else selected.add(contact.contactId)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = checked, onCheckedChange = null)
                    Text(text = contact.displayName(), color = colors.text, fontSize = 13.sp, fontFamily = zionFont())
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.button_cancel), color = colors.textSecondary, fontFamily = zionFont())
            }
            // A blank name or no pick creates nothing; the name goes out trimmed.
            val name = nameState.value.trim()
            TextButton(onClick = { onCreate(name, selected.toList()) }, enabled = name.isNotBlank() && selected.isNotEmpty()) {
                Text(text = stringResource(R.string.group_create_confirm), color = colors.accent, fontFamily = zionFont())
            }
        }
    }
}

/** The name field's placeholder. */
@Composable
fun nameHintText(colors: ZionColors) {
    Text(text = stringResource(R.string.group_create_name_hint), color = colors.textMuted, fontFamily = zionFont())
}
