/*
 * Renders one contact as a tappable radio row inside a lazy list. The shared searchQuery state
 * holds the chosen contact's normalised session token. Tapping the row or the button writes that
 * token, and a row shows as selected when the state equals its own token.
 */
package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.pairing.ZionContact

class ContactRadioItem(
    private val contacts: List<ZionContact>,
    private val searchQuery: MutableState<String>,
    private val theme: ZionColors,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Trimming and lowercasing make " AbC " match a stored "abc"; index must lie within
        // contacts or the lookup throws.
        val token = contacts[index].sessionToken.trim().lowercase()
        val isSelected = searchQuery.value == token
        Row(
            Modifier.fillMaxWidth().clickable { searchQuery.value = token }.padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(
                selected = isSelected,
                onClick = { searchQuery.value = token },
                colors = RadioButtonDefaults.colors(selectedColor = theme.accent, unselectedColor = theme.dim),
            )
            Text(
                text = contacts[index].displayName(),
                color = theme.text,
                fontSize = 14.sp,
                fontFamily = zionFont(),
            )
        }
    }
}
