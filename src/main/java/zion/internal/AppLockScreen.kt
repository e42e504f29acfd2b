/*
 * Draws the app-lock screen and decides whether it offers a PIN field, a biometric button or both.
 * It bases that choice on the view model's biometric flags, a stored PIN hash in the encrypted
 * settings store and what BiometricManager reports for the device. PIN typing, the unlock press
 * and the biometric press each go to a handler object that is remembered per view model. A
 * launched effect reruns pushSyncRoutine when the sync flag or the badge state changes. Any
 * message in adminState is shown in red below the input.
 */
package zion.internal

import android.content.Context
import android.content.ContextWrapper
import androidx.biometric.BiometricManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import zion.internal.PushChannel as HostActivity

@Composable
fun AppLockScreen(viewModel: ChatViewModel) {
    val biometricEnabled by viewModel.accountState
    val ctx = LocalContext.current
    // Walk the wrapper chain to find the hosting activity, if any.
    val activity = run {
        // The walk stops at the first context that is not a ContextWrapper, and the run block
        // yields null if no HostActivity turns up on the way.
        var current: Context = ctx
        while (current is ContextWrapper) {
            // return@run leaves only the run block, handing the found activity to the activity
            // value.
            if (current is HostActivity) return@run current
            current = current.baseContext
        }
        null
    }

    // The PIN hash is read from the encrypted settings store.
    val pinHash = EncryptedPrefsStore.getPrefs(ctx.applicationContext, "zion_settings_enc").getString("app_lock_pin_hash", null)
    // A blank stored hash counts as no PIN, the same as a missing key.
    val hasPinFallback = !pinHash.isNullOrBlank()
    // If biometrics are enabled but no PIN exists, the PIN field and unlock button are hidden. If
    // neither is set up, biometricOnly is false and the PIN path is shown.
    val biometricOnly = biometricEnabled && !hasPinFallback

    val biometricAvailable by viewModel.biometricAvailableState
    // All three checks must pass. BiometricManager accepts either a strong biometric or the device
    // credential, and this is checked again on every recomposition.
    val canDialBiometric = biometricAvailable && biometricEnabled &&
        BiometricManager.from(ctx).canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL
        ) == BiometricManager.BIOMETRIC_SUCCESS

    val canSync = viewModel.getCanSync()
    val badge by viewModel.badgeState

    // Any change to canSync or badge cancels the running routine and starts a new one.
    // canDialBiometric is captured at launch and is not a key, so a change to it alone does not
    // restart the routine.
    LaunchedEffect(canSync, badge) {
        pushSyncRoutine(viewModel, canDialBiometric, activity)
    }

    val theme = AppTheme
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xF0050505)).padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.app_lock_title), color = theme.green, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = theme.mono, letterSpacing = 4.sp)
        Spacer(Modifier.height(8.dp))
        // The order matters because biometricOnly wins first. For example, with biometrics enabled
        // and available plus a stored PIN, the biometric hint is used; remove the PIN and the
        // biometric-only hint is used instead.
        val hintRes = when {
            biometricOnly -> R.string.app_lock_hint_biometric_only
            canDialBiometric -> R.string.app_lock_hint_biometric
            else -> R.string.app_lock_hint_pin_only
        }
        Text(stringResource(hintRes), color = theme.dim, fontSize = 11.sp, fontFamily = theme.mono, textAlign = TextAlign.Center)
        if (!biometricOnly) {
            Spacer(Modifier.height(24.dp))
            val v by viewModel.pairingCodeText
            // remember keeps one handler per view model across recompositions, so the callback is
            // not rebuilt on every keystroke.
            val onPinChange = remember(viewModel) { ActionHandler2(viewModel, 0) }
            OutlinedTextField(
                value = v,
                onValueChange = { onPinChange.invoke(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.app_lock_pin_label)) },
                singleLine = true,
                // Numeric keypad, secret masked like a password
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                textStyle = TextStyle(fontSize = 20.sp, fontFamily = theme.mono, textAlign = TextAlign.Center),
                shape = RoundedCornerShape(2.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = theme.green,
                    unfocusedTextColor = theme.white,
                    cursorColor = theme.green,
                    focusedBorderColor = theme.greenDim,
                    unfocusedBorderColor = theme.dim
                )
            )
        } else {
            // This spacer matches the gap left by the PIN field, so the buttons sit at the same
            // offset in both modes.
            Spacer(Modifier.height(24.dp))
        }
        // The error line is drawn only while adminState holds a non-null value.
        viewModel.adminState.value?.let { err ->
            Spacer(Modifier.height(10.dp))
            Text(err, color = Color(0xFFCC4444), fontSize = 11.sp, fontFamily = theme.mono)
        }
        Spacer(Modifier.height(20.dp))
        if (!biometricOnly) {
            val unlock = remember(viewModel) { AuthAction(viewModel, 0) }
            Button(
                onClick = unlock,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(2.dp),
                colors = ButtonDefaults.buttonColors(containerColor = theme.greenDim, contentColor = Color.Black)
            ) { Text(stringResource(R.string.app_lock_unlock), fontFamily = theme.mono, fontWeight = FontWeight.Bold, letterSpacing = 2.sp) }
        }
        // In biometric-only mode this button appears even when canDialBiometric is false, because
        // it is then the only control left.
        if (canDialBiometric || biometricOnly) {
            // The extra gap is needed only when the unlock button sits above this one.
            if (!biometricOnly) Spacer(Modifier.height(10.dp))
            // activity may be null here; the handler is rebuilt only when activity or viewModel
            // changes.
            val launchBiometric = remember(activity, viewModel) { ScreenSecurityAction(activity, viewModel) }
            Button(
                onClick = { launchBiometric.invoke() },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(2.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (biometricOnly) theme.greenDim else Color.Transparent,
                    contentColor = if (biometricOnly) Color.Black else theme.green
                )
            ) { Text(stringResource(R.string.app_lock_biometric), fontFamily = theme.mono, fontWeight = FontWeight.Bold, letterSpacing = 2.sp) }
        }
    }
}
