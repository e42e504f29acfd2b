/*
 * Shows the FCM keep-alive switch, but only when Google Play Services reports success and the
 * stored use_fcm flag is on. On first use with Play Services present, it writes use_fcm=true into
 * zion_push_prefs so that later reads find a stored value. The switch state starts from
 * fcm_keep_alive in a second preferences file, zion_push_setup, and defaults to true. That state
 * is handed to FcmSwitchListener, and the caption below the switch changes with it.
 */
package zion.internal

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

@Composable
fun KeepAliveToggleSection() {
    val context = LocalContext.current
    // Any result other than SUCCESS, such as Play Services being missing or outdated, counts as
    // unavailable and turns the whole section off.
    val hasPlayServices = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    // Con Play Services disponibili FCM è il transport predefinito.
    val usingFcm = if (hasPlayServices) {
        val sp = context.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
        // This runs on every recomposition, but the write happens only while the key is absent;
        // without Play Services nothing is written and usingFcm is false.
        if (!sp.contains("use_fcm")) { sp.edit { putBoolean("use_fcm", true) }; true }
        else sp.getBoolean("use_fcm", true)
    } else false

    // Returning here emits no UI at all and skips the remember below for this composition.
    if (!usingFcm) return

    // The preference is read only when the section enters composition; because remember has no
    // keys, changes to fcm_keep_alive made outside this state are not seen until the section
    // re-enters.
    val state = remember {
        mutableStateOf(
            context.applicationContext
                .getSharedPreferences("zion_push_setup", Context.MODE_PRIVATE)
                .getBoolean("fcm_keep_alive", true)
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "Protezione FCM (Keep-Alive)",
                modifier = Modifier.weight(1f),
                color = zionColors().green,
                fontSize = 13.sp,
                fontFamily = MatrixColors.mono,
            )
            val checked = state.value
            // Keyed on context, so one listener instance is reused across recompositions until
            // context changes; it receives the same state object that the switch and the caption
            // read.
            val onCheckedChange = remember(context) { FcmSwitchListener(context, state, 1) }
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = zionColors().green,
                    checkedTrackColor = zionColors().green.copy(alpha = 0.4f),
                    uncheckedThumbColor = zionColors().dim,
                    uncheckedTrackColor = zionColors().dim.copy(alpha = 0.3f),
                ),
            )
        }
        Spacer(Modifier.height(8.dp))
        // Reading state.value here and for checked makes both the switch and this caption
        // recompose when the state changes.
        Text(
            text = if (state.value) {
                "Notifica silenziosa «Zion Security» — mantiene il processo vivo " +
                "dopo swipe multitasking su Samsung/Realme. Consigliato per " +
                "ricevere FCM ad app chiusa."
            } else {
                "Disattivato — risparmio batteria, ma i Data Message FCM " +
                "possono essere bloccati dal task killer OEM con app killata."
            },
            color = zionColors().dim,
            fontSize = 10.sp,
            fontFamily = MatrixColors.mono,
            lineHeight = 14.sp,
        )
    }
}
