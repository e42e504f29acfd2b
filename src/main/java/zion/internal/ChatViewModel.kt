package zion.internal

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import com.bravirel.app.R
import com.bravirel.core.crypto.TotpManager

/**
 * The app's view model: top-level screen, first-launch, master-unlock and onboarding state. Later
 * packages add the members their screens use.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext: Context
        get() = getApplication<Application>().applicationContext

    private val identity: IdentityStore
        get() = IdentityStore.getInstance(appContext)

    /** Writable navigation state: the top-level screen ZionApp shows. */
    val screenState: MutableState<LaunchState> = mutableStateOf(
        if (runCatching { identity.prefs.contains("zion_master_password_hash") }.getOrDefault(false)) {
            LaunchState.UNLOCK
        } else {
            LaunchState.FIRST_LAUNCH
        }
    )

    // ---- first launch ----

    /** First-launch step: 1 intro, 2 password setup, 3 identity generation. */
    val biometricAvailable: MutableState<Int> = mutableStateOf(1)

    /** Identity generation in progress. */
    val busy: MutableState<Boolean> = mutableStateOf(false)

    /** Generated codename shown as "You are ...". */
    val chatState: MutableState<String> = mutableStateOf("")

    /** Error line shown on the auth screens; null when there is none. */
    var searchText: String? by mutableStateOf(null)
        private set

    /** First launch step 1 -> 2: the privacy notice has been read and agreed. */
    fun acceptPrivacyPolicy() {
        searchText = null
        biometricAvailable.value = 2
    }

    /** Leaves first launch for the intro slides. */
    fun finishFirstLaunchOnboarding() {
        searchText = null
        busy.value = false
        screenState.value = LaunchState.ONBOARDING
    }

    // ---- master-password unlock and reset ----

    /** Master-unlock sub-step. */
    val confirmed: MutableState<DirectConnectActivity.UnlockStep> =
        mutableStateOf(DirectConnectActivity.UnlockStep.NORMAL)

    /** Recovery answer (codephrase) typed on the recovery step. */
    val hostName: MutableState<String> = mutableStateOf("")

    /** Authenticator code typed on the TOTP step. */
    val hostAddress: MutableState<String> = mutableStateOf("")

    /** New master password. */
    val challengeText: MutableState<String> = mutableStateOf("")

    /** New master password, repeated. */
    val avatarUrl2: MutableState<String> = mutableStateOf("")

    /** The stored recovery question, shown on the recovery step ("" when none is set). */
    val peerName: String
        get() = runCatching { identity.getRecoveryQuestion() }.getOrNull().orEmpty()

    /** Checks the master password against the stored hash and, when it matches, opens the app. */
    fun confirmMasterUnlockPassword(password: String) {
        if (matchesMasterPassword(password)) {
            searchText = null
            confirmed.value = DirectConnectActivity.UnlockStep.NORMAL
            screenState.value = LaunchState.CHATS
        } else {
            searchText = appContext.getString(R.string.error_master_password_wrong)
        }
    }

    fun beginForgotPasswordFlow() = goToResetStep(DirectConnectActivity.UnlockStep.RESET_CHOOSE_METHOD)

    fun enterPasswordResetChooseMethod() = goToResetStep(DirectConnectActivity.UnlockStep.RESET_CHOOSE_METHOD)

    /** RECOVERY asks for the recovery answer, TOTP for an authenticator code; each needs its secret stored. */
    fun enterPasswordResetFromMethod(method: DirectConnectActivity.ResetMethod) {
        when (method) {
            DirectConnectActivity.ResetMethod.RECOVERY -> {
                if (peerName.isBlank()) {
                    searchText = appContext.getString(R.string.error_recovery_not_configured)
                    return
                }
                goToResetStep(DirectConnectActivity.UnlockStep.RESET_VERIFY_RECOVERY)
            }
            DirectConnectActivity.ResetMethod.TOTP -> {
                if (totpSecret() == null) {
                    searchText = appContext.getString(R.string.error_totp_not_configured)
                    return
                }
                goToResetStep(DirectConnectActivity.UnlockStep.RESET_VERIFY_TOTP)
            }
        }
    }

    /** Aborts the reset and returns to the password prompt, forgetting everything typed. */
    fun cancelPasswordReset() = goToResetStep(DirectConnectActivity.UnlockStep.NORMAL)

    fun onResetCodephraseChange(value: String) {
        hostName.value = value
        searchText = null
    }

    /** Keeps digits only, at most 8 (6-digit code plus 2-digit signature). */
    fun onTotpCodeChange(value: String) {
        hostAddress.value = value.filter { it.isDigit() }.take(8)
        searchText = null
    }

    fun onNewMasterPasswordChange(value: String) {
        challengeText.value = value
        searchText = null
    }

    fun onConfirmMasterPasswordChange(value: String) {
        avatarUrl2.value = value
        searchText = null
    }

    /** A correct recovery answer leads on to choosing the new password. */
    fun confirmResetCodephrase() {
        val ok = runCatching { identity.verifyRecoveryAnswer(hostName.value) }.getOrDefault(false)
        if (ok) {
            goToResetStep(DirectConnectActivity.UnlockStep.RESET_SET_NEW_PASSWORD)
        } else {
            searchText = appContext.getString(R.string.error_recovery_answer_wrong)
        }
    }

    /** A valid signed authenticator code leads on to choosing the new password. */
    fun confirmResetTotp() {
        val secret = totpSecret()
        if (secret != null && TotpManager.verifySignedCode(secret, hostAddress.value)) {
            goToResetStep(DirectConnectActivity.UnlockStep.RESET_SET_NEW_PASSWORD)
        } else {
            searchText = appContext.getString(R.string.error_totp_invalid)
        }
    }

    /** Stores the new master password (at least 8 characters, typed twice alike) and opens the app. */
    fun confirmResetNewPassword() {
        val password = challengeText.value
        when {
            password.length < 8 -> searchText = appContext.getString(R.string.error_password_min_length)
            password != avatarUrl2.value -> searchText = appContext.getString(R.string.error_password_mismatch)
            else -> {
                identity.storeMasterPasswordHash(password)
                goToResetStep(DirectConnectActivity.UnlockStep.NORMAL)
                screenState.value = LaunchState.CHATS
            }
        }
    }

    // ---- onboarding ----

    /** Finishes or skips the intro slides and goes to the chat list. */
    fun completeOnboarding() {
        EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").edit()
            .putBoolean("onboarding_completed", true).apply()
        screenState.value = LaunchState.CHATS
    }

    // ---- helpers ----

    private fun goToResetStep(step: DirectConnectActivity.UnlockStep) {
        hostName.value = ""
        hostAddress.value = ""
        challengeText.value = ""
        avatarUrl2.value = ""
        searchText = null
        confirmed.value = step
    }

    private fun matchesMasterPassword(password: String): Boolean {
        val saved = runCatching { identity.prefs.getString("zion_master_password_hash", null) }.getOrNull()
        if (saved.isNullOrBlank() || password.isEmpty()) return false
        return PasswordVerifier().verify(saved, password.toCharArray()).matches
    }

    private fun totpSecret(): String? =
        runCatching { identity.prefs.getString("zion_totp_secret", null) }.getOrNull()?.trim()?.ifBlank { null }

    // ---- entitlement expiry banner ----

    /** The licence/subscription expiry warning the home banner shows; null while there is none. */
    val entitlementWarning: MutableState<ConnectionState?> = mutableStateOf(null)

    /** Hides the expiry banner; the warning itself is kept, so its level still counts. */
    fun dismissEntitlementWarning() {
        entitlementWarning.value = entitlementWarning.value?.copy(isShown = false)
    }

    // ---- contact key status ----

    /** Latest public-key lookup per contact key (trimmed, lower case): key, deleted flag, tier, display name. */
    private val contactKeyInfo = androidx.compose.runtime.mutableStateMapOf<String, PublicKeyInfo>()

    /** Records the public-key lookup result for a contact key; a blank key is ignored. */
    fun updateContactStatus(key: String, info: PublicKeyInfo) {
        val normalized = key.trim().lowercase(java.util.Locale.ROOT)
        if (normalized.isEmpty()) return
        contactKeyInfo[normalized] = info
    }
}
