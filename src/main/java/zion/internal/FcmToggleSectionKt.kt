/*
 * Shows a settings block with a switch for a boolean stored under "use_fcm" in the private
 * preferences file "zion_push_prefs", and draws it only when Google Play services report SUCCESS
 * for the given context. The starting value is read once and kept in a remembered mutable state.
 * That same state object is handed to FcmSwitchListener, which is built once per context and
 * serves as the switch's change handler. The switch position and the hint text below it both read
 * that state, so they follow whatever value ends up in it.
 */
@file:JvmName("FcmToggleSectionKt")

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.bravirel.app.R

/**
 * 알림 설정 섹션.
 * Google Play 서비스 가용 시만 노출.
 */
@Composable
fun FcmToggleSection(
    context: Context = LocalContext.current,
) {
    // Availability is checked once and cached, so the section keeps its visibility for as long as
    // it stays in composition, even if Play services become available later.
    val googleAvailable = remember {
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    // Availability is checked again on its own here; when it is not SUCCESS, the state starts
    // false and the preferences file is never opened.
    val state = remember {
        val v = if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            val prefs = context.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
            // On first use the key is absent, so true is written and returned; on later runs the
            // stored value is read, for example false once it has been turned off.
            if (!prefs.contains("use_fcm")) {
                prefs.edit { putBoolean("use_fcm", true) }
                true
            } else {
                prefs.getBoolean("use_fcm", true)
            }
        } else false
        mutableStateOf(v)
    }

    // The early return comes after both remember calls, so nothing is drawn without Play services
    // while the remembered values are still created.
    if (!googleAvailable) return

    val green = zionColors().green
    val mono = MatrixColors.mono
    val dim = zionColors().dim
    val greenDim = zionColors().greenDim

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
                text = stringResource(R.string.fcm_toggle_title),
                modifier = Modifier.weight(1f),
                color = green,
                fontSize = 13.sp,
                fontFamily = mono,
            )
            // Keyed on context, so a new listener is built only when the context changes; it holds
            // the same state object the switch reads as checked.
            val onCheckedChange = remember(context) {
                FcmSwitchListener(context, state)
            }
            Switch(
                checked = state.value,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = green,
                    checkedTrackColor = green.copy(alpha = 0.4f),
                    uncheckedThumbColor = dim,
                    uncheckedTrackColor = dim.copy(alpha = 0.3f),
                ),
            )
        }
        Spacer(Modifier.height(8.dp))
        // The hint is chosen from state.value, so it changes to the on or off text whenever that
        // shared state changes.
        Text(
            text = if (state.value) {
                stringResource(R.string.fcm_toggle_on_hint)
            } else {
                stringResource(R.string.fcm_toggle_off_hint)
            },
            color = dim,
            fontSize = 10.sp,
            fontFamily = mono,
            lineHeight = 14.sp,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.fcm_toggle_apply_hint),
            color = greenDim,
            fontSize = 9.sp,
            fontFamily = MatrixColors.mono,
        )
    }
}
