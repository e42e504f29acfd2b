/*
 * Renders a full-screen, scrollable gate that shows a title and body chosen by isPlayStore,
 * followed by one of two actions. In the sideloaded branch, the typed key goes to
 * ZionLicense.activate on the IO dispatcher from a composition-scoped coroutine. The
 * account.member id and email from the returned JSON are then stored through LicenseStore before
 * onActivateApk is called. Failures are written to activateError, which is shown under the
 * actions. In the Play branch the button only invokes onActivatePlay. The activating flag keeps
 * requests from overlapping and drives the button's spinner and enabled state.
 */
package zion.internal

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

// Blocks the app until an entitlement exists. The Play flavor shows a single
// action button; the sideloaded APK flavor shows a license key activation form.
@Suppress("KotlinConstantConditions")
@Composable
fun EntitlementBlockScreen(
    isPlayStore: Boolean,
    onActivateApk: () -> Unit,
    onActivatePlay: () -> Unit
) {
    // The context is captured during composition and later used inside the coroutine for
    // activation, storage and string lookup.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These values are held with remember, so they survive recomposition but not a configuration
    // change.
    var licenseInput by remember { mutableStateOf("") }
    // This is true only while an activation request is in flight.
    var activating by remember { mutableStateOf(false) }
    // A null value means no error line is drawn.
    var activateError by remember { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF020F02))
            .verticalScroll(rememberScrollState())
            .padding(28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("[ ZION ]", color = zionColors().green, fontSize = 13.sp,
            fontFamily = zionFont(), letterSpacing = 4.sp)
        Spacer(Modifier.height(16.dp))
        Text(
            if (isPlayStore) stringResource(R.string.entitlement_block_title_play)
            else stringResource(R.string.entitlement_block_title_apk),
            color = zionColors().white,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(10.dp))
        Text(
            if (isPlayStore) stringResource(R.string.entitlement_block_body_play)
            else stringResource(R.string.entitlement_block_body_apk),
            color = zionColors().dim,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
        Spacer(Modifier.height(24.dp))

        if (!isPlayStore) {
            // Sideloaded APK flavor — show license key activation form
            OutlinedTextField(
                value = licenseInput,
                onValueChange = { licenseInput = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text("XXXX-XXXX-XXXX-XXXX", color = zionColors().textMuted, fontFamily = zionFont())
                },
                singleLine = true,
            )
            Spacer(Modifier.height(12.dp))
            Button(
                onClick = {
                    if (activating) return@Button
                    scope.launch {
                        activating = true
                        // Clearing the old error at the start of each attempt means only the
                        // latest failure is ever shown.
                        activateError = null
                        try {
                            // Blocking activation work runs off the main thread, and the result
                            // comes back to the UI coroutine, so the state writes below happen
                            // after it resumes.
                            val accountJson = withContext(Dispatchers.IO) {
                                ZionLicense.activate(context, licenseInput)
                            }
                            // A null result is treated as a rejected key rather than an exception.
                            if (accountJson == null) {
                                activateError = "Invalid or unrecognized license."
                            } else {
                                // A malformed response shows an error instead of crashing.
                                try {
                                    // optJSONObject returns null for a missing key, so a body like
                                    // {"account":{}} gives a null member rather than a
                                    // JSONException. setLicenseKey then receives null id and
                                    // email, and onActivateApk still runs. JSONException is raised
                                    // only when the text is not valid JSON at all.
                                    val member = JSONObject(accountJson)
                                        .optJSONObject("account")
                                        ?.optJSONObject("member")
                                    // optString returns an empty string when member exists but
                                    // lacks the key.
                                    val customerId = member?.optString("id")
                                    val customerEmail = member?.optString("email")
                                    LicenseStore.setLicenseKey(context, customerId, customerEmail)
                                    // The callback runs only after the store write, so the caller
                                    // sees the saved license.
                                    onActivateApk()
                                } catch (_: org.json.JSONException) {
                                    activateError = context.getString(R.string.lic_err_parse)
                                }
                            }
                        } catch (e: java.io.IOException) {
                            // Only IOException is caught here. Any other exception from activate
                            // leaves the coroutine, but the finally block still runs.
                            activateError = "Network error. Try again."
                        } finally {
                            // This runs on every path, so the button is re-enabled and the spinner
                            // removed even after an error.
                            activating = false
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                enabled = !activating,
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = zionColors().green,
                    contentColor = Color.Black
                )
            ) {
                // The spinner replaces the label while a request runs; the button is also disabled
                // then, so it cannot be pressed again.
                if (activating) {
                    CircularProgressIndicator(
                        modifier = Modifier.height(20.dp),
                        color = Color.Black,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        stringResource(R.string.license_activate_button),
                        fontWeight = FontWeight.Bold,
                        fontFamily = zionFont()
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Opens a mail app through ACTION_VIEW with a mailto URI.
            TextButton(onClick = {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@mail.example"))
                )
            }) {
                Text(stringResource(R.string.manual_art_report_problem_title), color = zionColors().dim,
                    fontFamily = zionFont())
            }
        } else {
            // Play Store flavor — hand off to the Play activation callback
            Button(
                onClick = onActivatePlay,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = zionColors().green,
                    contentColor = Color.Black
                )
            ) {
                Text(
                    stringResource(R.string.store_renew_subscription_button),
                    fontWeight = FontWeight.Bold,
                    fontFamily = zionFont()
                )
            }
        }

        // Only the APK activation button sets this, so in the Play branch it stays null unless set
        // before isPlayStore changed.
        activateError?.let {
            Spacer(Modifier.height(10.dp))
            Text(it, color = Color(0xFFCC4444), fontSize = 11.sp, textAlign = TextAlign.Center)
        }
    }
}
