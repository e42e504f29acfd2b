/*
 * Shows one consent screen in three modes: license activation by default, legal reconsent, or Play
 * legal notice. Play legal takes precedence when both flags are set. Every mode requires both the
 * privacy box and the terms box to be ticked before the button acts. In activation mode the
 * entered code is checked in a coroutine while a spinner replaces the button label, and onComplete
 * runs only on a valid code. The other modes clear the reconsent flag and complete at once.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import zion.internal.MatrixPalette as MatrixColors
import kotlinx.coroutines.launch

/**
 * onComplete is the only exit. It is called from the button handler, either after a successful
 * license check or right away in the consent-only modes.
 */
@Composable
fun LicenseActivationScreen(
    onComplete: () -> Unit,
    isReconsent: Boolean = false,
    isPlayLegal: Boolean = false,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These values live in remember, so they survive recomposition but are not saved across
    // activity recreation.
    var licenseCode by remember { mutableStateOf("") }
    var privacyAccepted by remember { mutableStateOf(false) }
    var termsAccepted by remember { mutableStateOf(false) }
    var activating by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // Recomputed on every recomposition, so ticking the second box immediately changes the button
    // colour and unlocks the click handler.
    val canProceed = privacyAccepted && termsAccepted

    // Vertical scroll keeps the button reachable when the legal text and the code field exceed a
    // small screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF020F02))
            .verticalScroll(rememberScrollState())
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "[ ZION ]",
            color = MatrixColors.green,
            fontSize = 13.sp,
            fontFamily = MatrixColors.mono,
            letterSpacing = 4.sp,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = when {
                // Play legal is tested before reconsent, so a call with both flags true shows the
                // Play legal title. The body text below follows the same order.
                isPlayLegal -> stringResource(id = R.string.play_legal_title)
                isReconsent -> stringResource(id = R.string.legal_reconsent_title)
                else -> stringResource(id = R.string.license_activation_title)
            },
            color = MatrixColors.white,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = when {
                isPlayLegal -> stringResource(id = R.string.play_legal_body)
                isReconsent -> stringResource(id = R.string.legal_reconsent_body)
                else -> stringResource(id = R.string.license_activation_body)
            },
            color = MatrixColors.dim,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )

        // The reinstall hint and the code field appear only in activation mode. The consent-only
        // modes never read licenseCode.
        if (!isReconsent && !isPlayLegal) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(id = R.string.license_reinstall_hint),
                color = Color(0xFFFF9800),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
            )
            Spacer(Modifier.height(12.dp))
            // Codice licenza
            OutlinedTextField(
                value = licenseCode,
                onValueChange = { licenseCode = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(
                        "XXXX-XXXX-XXXX-XXXX",
                        color = MatrixColors.grayDisabled,
                        fontFamily = MatrixColors.mono,
                    )
                },
                singleLine = true,
            )
        }

        Spacer(Modifier.height(16.dp))

        // Privacy checkbox
        LegalConsentCheckbox(
            checked = privacyAccepted,
            onCheckedChange = { privacyAccepted = it },
            prefix = stringResource(id = R.string.privacy_checkbox_prefix),
            linkText = stringResource(id = R.string.privacy_policy_link),
            url = "https://www.app-vendor.example/legal/privacy",
        )
        Spacer(Modifier.height(8.dp))
        // Terms checkbox
        LegalConsentCheckbox(
            checked = termsAccepted,
            onCheckedChange = { termsAccepted = it },
            prefix = stringResource(id = R.string.terms_checkbox_prefix),
            linkText = stringResource(id = R.string.terms_of_service_link),
            url = "https://www.app-vendor.example/legal/termini",
        )

        // Errore
        error?.let {
            // The error line shows only while a message is set. Each new activation attempt clears
            // it first.
            Spacer(Modifier.height(8.dp))
            Text(
                text = it,
                color = Color(0xFFCC4444),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }

        // The button stays enabled when consent is missing. Its handler returns early, and only
        // the dimmer container colour tells the user that both boxes are still needed.
        Spacer(Modifier.height(20.dp))

        // Bottone attiva
        Button(
            onClick = {
                if (!canProceed) return@Button
                if (!isReconsent && !isPlayLegal) {
                    // Setting activating disables the button and swaps its label for the spinner,
                    // which blocks repeated taps while the check runs.
                    activating = true
                    error = null
                    scope.launch {
                        // Verifica licenza
                        val valid = LicenseChecker.activateLicense(context, licenseCode.trim())
                        // The flag is reset before the result is examined, so the button becomes
                        // usable again after both a valid and an invalid code.
                        activating = false
                        if (valid) {
                            onComplete()
                        } else {
                            // On failure the entered code is kept in the field, so the user can
                            // correct it and retry.
                            error = "Codice licenza non valido"
                        }
                    }
                } else {
                    // Reconsent: registro accettazioni aggiornate e procedo
                    LegalAcceptanceManager.clearReconsentRequired(context)
                    // Unlike activation, this path runs synchronously inside the click handler and
                    // involves no license check.
                    onComplete()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = !activating,
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = if (canProceed) MatrixColors.green else MatrixColors.greenDim,
                contentColor = Color.Black,
                disabledContainerColor = Color(0xFF2A2A2A),
                disabledContentColor = Color(0xFF555555),
            ),
        ) {
            // The spinner appears only while activating is true, during the same period in which
            // the button is disabled.
            if (activating) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.Black,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = when {
                        // Both consent-only modes share the same continue label.
                        isReconsent || isPlayLegal -> stringResource(id = R.string.legal_reconsent_continue)
                        else -> stringResource(id = R.string.license_activate_button)
                    },
                    fontWeight = FontWeight.Bold,
                    fontFamily = MatrixColors.mono,
                    letterSpacing = 2.sp,
                )
            }
        }
    }
}
