/*
 * Holds three fixed composable lambdas. Each one renders a single Text from a string resource in
 * zionFont, so one instance serves every composition that uses it.
 */
package zion.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bravirel.app.R

/** Lambda singletons for the home search sheets. */
object HomeSearchSingletons {
    val pairingLabelLambda: @Composable () -> Unit = { Text(stringResource(R.string.pairing_zn_label), fontFamily = zionFont()) }
    /**
     * The RowScope receiver fits slots that take row content. Of the three lambdas, only this
     * label adds 4.dp of vertical padding.
     */
    val contactPickerLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.home_search_picker_contact),
            Modifier.padding(vertical = 4.dp),
            fontFamily = zionFont()
        )
    }
    val confirmPairingLambda: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.dialog_send_pairing_confirm), fontFamily = zionFont()) }
}
