/*
 * Compose screens for first-launch onboarding and for unlocking with a master password, including
 * a reset path with several steps. FirstLaunchScreen and MasterUnlockScreen each read a step value
 * from the shared ChatViewModel and draw one private screen for it. Moving between steps therefore
 * happens through view model calls that change that value, not through local navigation. Most
 * screens show jt.searchText as an optional error line and disable their main actions while
 * jt.isSubscriptionBlocked is true. The first-launch password and normal unlock screens keep typed
 * text in remembered local state, while the reset screens read and write their fields through view
 * model state. All text fields share outlinedFieldColors.
 */
package zion.internal

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * Routes on jt.biometricAvailable.value. A value outside 1 to 3 matches no branch, so nothing is
 * drawn.
 */
@Composable
fun FirstLaunchScreen(jt: ChatViewModel) {
    // 1: intro, 2: password setup, 3: identity generation
    when (jt.biometricAvailable.value) {
        1 -> FirstLaunchIntro(jt)
        2 -> FirstLaunchPassword(jt)
        3 -> FirstLaunchGenerating(jt)
    }
}

@Composable
private fun FirstLaunchIntro(jt: ChatViewModel) {
    // The Context is needed both for LicenseSync.preferences and for the EntitlementUtil build
    // check below.
    val context = LocalContext.current
    // Reads a stored flag with a default of false, so a missing key counts as false.
    val cleanSession = LicenseSync.preferences(context).getBoolean("same_device_reactivation", false)
    // The checks are ordered: when the stored flag is true, the full notice wins even if
    // isPlayStoreBuild would also return true. Only when the flag is false does the Play Store
    // check pick between the play and chats notices.
    val reinstallBody = if (cleanSession) {
        stringResource(R.string.clean_reinstall_notice_full)
    } else if (EntitlementUtil.isPlayStoreBuild(context)) {
        stringResource(R.string.clean_reinstall_notice_play)
    } else {
        stringResource(R.string.clean_reinstall_notice_chats)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "ZION",
            fontSize = 42.sp,
            fontWeight = FontWeight.Black,
            color = zionColors().accent,
            letterSpacing = 8.sp
        )
        Spacer(Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.privacy_intro_tagline),
            fontSize = 16.sp,
            color = zionColors().white,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        Spacer(Modifier.height(20.dp))
        // The reinstall notice spans the full width and uses a fixed colour instead of a
        // zionColors() value, so it stands apart from the themed body text.
        Text(
            text = reinstallBody,
            fontSize = 13.sp,
            color = Color(0xFFFF9800),
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.privacy_intro_body),
            fontSize = 14.sp,
            color = zionColors().dim,
            textAlign = TextAlign.Start,
            lineHeight = 22.sp,
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(48.dp))
        // This button has no enabled condition, so acceptPrivacyPolicy can be called even while
        // isSubscriptionBlocked is true. Moving on to the password step is left to the view model.
        Button(
            onClick = { jt.acceptPrivacyPolicy() },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.privacy_read_agreed)) }
    }
}

@Composable
private fun FirstLaunchPassword(jt: ChatViewModel) {
    // remember keeps the typed text across recompositions only while this screen stays in
    // composition. If the step changes away and back, both fields start empty again.
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.privacy_password_title),
            color = zionColors().accent,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(stringResource(R.string.privacy_password_field)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = outlinedFieldColors()
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = confirm,
            onValueChange = { confirm = it },
            label = { Text(stringResource(R.string.privacy_password_confirm)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = outlinedFieldColors()
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.privacy_password_warning),
            color = zionColors().dim,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        // The 12dp gap is drawn only together with the error text, so the layout does not shift
        // while there is no error.
        jt.searchText?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(28.dp))
        // Nothing here checks that the fields match or are non-empty. Both raw strings go to
        // confirmPassword, which decides and can report a problem through searchText. Unlike the
        // unlock button, this one is enabled even with blank fields.
        Button(
            onClick = { jt.confirmPassword(password, confirm) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked,
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.privacy_password_confirm_button)) }
    }
}

@Composable
private fun FirstLaunchGenerating(jt: ChatViewModel) {
    // The labels only name the transition and animation for tooling. They do not affect behaviour.
    val infiniteTransition = rememberInfiniteTransition(label = "gen")
    // Alpha goes linearly from 0.4 to 1 in 900 ms and then reverses, so one full pulse takes 1800
    // ms and repeats for as long as the screen is shown.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // busy picks between the pulsing progress view and the result with its buttons.
        if (jt.busy.value) {
            CircularProgressIndicator(
                modifier = Modifier.alpha(alpha),
                color = zionColors().accent
            )
            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(R.string.privacy_generating),
                color = zionColors().dim,
                fontSize = 15.sp
            )
        } else {
            // A blank name shows as an ellipsis. For example, "" or "  " renders with "…" in place
            // of the codename.
            val codename = jt.chatState.value.let { name ->
                if (name.isBlank()) "…" else name
            }
            Text(
                text = stringResource(R.string.privacy_you_are, codename),
                color = zionColors().accent,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.privacy_nickname_hint),
                color = zionColors().dim,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            // When not busy, an error brings a regenerate button, and that button appears only
            // while an error exists.
            jt.searchText?.let {
                Spacer(Modifier.height(16.dp))
                Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
                Spacer(Modifier.height(12.dp))
                Button(
                    onClick = { jt.onFirstLaunchRegenerateOrContinue() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !jt.isSubscriptionBlocked && !jt.busy.value,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = zionColors().divider,
                        contentColor = zionColors().white
                    )
                ) { Text(stringResource(R.string.privacy_regenerate)) }
            }
            Spacer(Modifier.height(24.dp))
            // Finishing is disabled whenever searchText is non-null. After an error the user must
            // first go through onFirstLaunchRegenerateOrContinue until the view model clears the
            // error.
            Button(
                onClick = { jt.finishFirstLaunchOnboarding() },
                modifier = Modifier.fillMaxWidth(),
                enabled = !jt.isSubscriptionBlocked && !jt.busy.value && jt.searchText == null,
                colors = ButtonDefaults.buttonColors(
                    containerColor = zionColors().accent,
                    contentColor = Color.Black
                )
            ) { Text(stringResource(R.string.privacy_entered)) }
        }
        // While busy, the error line is drawn under the spinner without the regenerate button.
        // Outside the busy state, the else branch above shows it instead.
        if (jt.busy.value) {
            jt.searchText?.let {
                Spacer(Modifier.height(16.dp))
                Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
            }
        }
    }
}

/**
 * Routes on jt.confirmed.value. Each of the five UnlockStep values listed maps to exactly one
 * screen.
 */
@Composable
fun MasterUnlockScreen(jt: ChatViewModel) {
    when (jt.confirmed.value) {
        DirectConnectActivity.UnlockStep.NORMAL -> MasterUnlockNormal(jt)
        DirectConnectActivity.UnlockStep.RESET_CHOOSE_METHOD -> PasswordResetChooseMethod(jt)
        DirectConnectActivity.UnlockStep.RESET_VERIFY_RECOVERY -> PasswordResetVerifyRecovery(jt)
        DirectConnectActivity.UnlockStep.RESET_VERIFY_TOTP -> PasswordResetVerifyTotp(jt)
        DirectConnectActivity.UnlockStep.RESET_SET_NEW_PASSWORD -> PasswordResetSetNewPassword(jt)
    }
}

@Composable
private fun MasterUnlockNormal(jt: ChatViewModel) {
    // The typed password lives only in this composable and is handed to the view model on submit,
    // not on every edit.
    var password by remember { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.privacy_unlock_title),
            color = zionColors().accent,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(stringResource(R.string.privacy_unlock_field)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = outlinedFieldColors()
        )
        jt.searchText?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(28.dp))
        // The button needs a non-blank password, so whitespace-only input such as "   " leaves it
        // disabled. Whether the password is correct is left to confirmMasterUnlockPassword.
        Button(
            onClick = { jt.confirmMasterUnlockPassword(password) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked && !password.isBlank(),
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.unlock)) }
        Spacer(Modifier.height(12.dp))
        // Starting the reset flow is blocked only by isSubscriptionBlocked and does not depend on
        // the password field.
        TextButton(
            onClick = { jt.beginForgotPasswordFlow() },
            enabled = !jt.isSubscriptionBlocked
        ) { Text(stringResource(R.string.forgot_password)) }
    }
}

@Composable
private fun PasswordResetChooseMethod(jt: ChatViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.reset_password_title),
            color = zionColors().accent,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.reset_password_choose_method),
            color = zionColors().dim,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(24.dp))
        // Both method buttons go through the same enterPasswordResetFromMethod call and differ
        // only in the ResetMethod passed. The view model then chooses the next step.
        Button(
            onClick = { jt.enterPasswordResetFromMethod(DirectConnectActivity.ResetMethod.RECOVERY) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked,
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.reset_password_method_recovery)) }
        Spacer(Modifier.height(10.dp))
        Button(
            onClick = { jt.enterPasswordResetFromMethod(DirectConnectActivity.ResetMethod.TOTP) },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked,
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().divider,
                contentColor = zionColors().white
            )
        ) { Text(stringResource(R.string.reset_password_method_totp)) }
        Spacer(Modifier.height(16.dp))
        // Cancel has no enabled condition, so it stays available even when subscription blocking
        // disables the method buttons.
        TextButton(
            onClick = { jt.cancelPasswordReset() }
        ) { Text(stringResource(R.string.cancel)) }
    }
}

@Composable
private fun PasswordResetVerifyRecovery(jt: ChatViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.reset_password_title),
            color = zionColors().accent,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(16.dp))
        // peerName is shown as an extra line above the field only when it is non-blank. The
        // following spacer is skipped along with it.
        if (!jt.peerName.isBlank()) {
            Text(
                jt.peerName,
                color = zionColors().white,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            Spacer(Modifier.height(16.dp))
        }
        // The field is driven by jt.hostName.value, and each edit goes to onResetCodephraseChange.
        // Typed text appears only after the view model updates that state.
        OutlinedTextField(
            value = jt.hostName.value,
            onValueChange = { jt.onResetCodephraseChange(it) },
            label = { Text(stringResource(R.string.reset_password_codephrase_hint)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = outlinedFieldColors()
        )
        jt.searchText?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(24.dp))
        // Verification needs a non-blank codephrase. The check itself is done by
        // confirmResetCodephrase against the view model's own state, so no text is passed here.
        Button(
            onClick = { jt.confirmResetCodephrase() },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked && !jt.hostName.value.isBlank(),
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.reset_password_verify)) }
        Spacer(Modifier.height(12.dp))
        TextButton(
            onClick = { jt.cancelPasswordReset() }
        ) { Text(stringResource(R.string.cancel)) }
    }
}

@Composable
private fun PasswordResetVerifyTotp(jt: ChatViewModel) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.reset_password_title),
            color = zionColors().accent,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(12.dp))
        Text(
            stringResource(R.string.totp_section_hint),
            color = zionColors().dim,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(16.dp))
        // The code text is held in jt.hostAddress and edited only through onTotpCodeChange. Any
        // filtering of characters would happen there, not in this field.
        OutlinedTextField(
            value = jt.hostAddress.value,
            onValueChange = { jt.onTotpCodeChange(it) },
            label = { Text(stringResource(R.string.totp_code_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            colors = outlinedFieldColors()
        )
        jt.searchText?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(24.dp))
        // Enabled only at exactly 8 characters. For example, "123456" with 6 characters or
        // "123456789" with 9 both leave the button disabled.
        Button(
            onClick = { jt.confirmResetTotp() },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked && jt.hostAddress.value.length == 8,
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.reset_password_verify)) }
        Spacer(Modifier.height(12.dp))
        TextButton(
            onClick = { jt.cancelPasswordReset() }
        ) { Text(stringResource(R.string.cancel)) }
    }
}

@Composable
private fun PasswordResetSetNewPassword(jt: ChatViewModel) {
    // These locals are the view model's state holders themselves, not copies of their text.
    // Reading .value below subscribes this composable to their changes.
    val newPassword = jt.challengeText
    val confirmPassword = jt.avatarUrl2
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.reset_password_new_password),
            color = zionColors().accent,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(24.dp))
        OutlinedTextField(
            value = newPassword.value,
            onValueChange = { jt.onNewMasterPasswordChange(it) },
            label = { Text(stringResource(R.string.reset_password_new_hint)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = outlinedFieldColors()
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = confirmPassword.value,
            onValueChange = { jt.onConfirmMasterPasswordChange(it) },
            label = { Text(stringResource(R.string.reset_password_confirm_hint)) },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            colors = outlinedFieldColors()
        )
        jt.searchText?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = Color(0xFFFF6B6B), fontSize = 13.sp, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(24.dp))
        // Both fields must be non-blank to submit. Whether they match is not checked here and is
        // left to confirmResetNewPassword, which reports through searchText.
        Button(
            onClick = { jt.confirmResetNewPassword() },
            modifier = Modifier.fillMaxWidth(),
            enabled = !jt.isSubscriptionBlocked &&
                !jt.challengeText.value.isBlank() &&
                !confirmPassword.value.isBlank(),
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black
            )
        ) { Text(stringResource(R.string.reset_password_confirm)) }
        Spacer(Modifier.height(12.dp))
        // Back returns to the method choice through enterPasswordResetChooseMethod instead of
        // cancelling the whole reset, unlike the other reset screens.
        TextButton(
            onClick = { jt.enterPasswordResetChooseMethod() }
        ) { Text(stringResource(R.string.reset_password_back)) }
    }
}

@Composable
private fun outlinedFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = zionColors().white,
    unfocusedTextColor = zionColors().white,
    cursorColor = zionColors().accent,
    focusedBorderColor = zionColors().accent,
    unfocusedBorderColor = zionColors().divider,
    focusedLabelColor = zionColors().accent,
    unfocusedLabelColor = zionColors().dim
)
