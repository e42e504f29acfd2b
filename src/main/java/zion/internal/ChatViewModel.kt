package zion.internal

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bravirel.app.devicelink.DeviceLinkStore
import kotlinx.coroutines.launch
import com.bravirel.app.R
import com.bravirel.core.crypto.TotpManager
import android.graphics.Bitmap
import com.bravirel.app.pairing.PairingData
import com.bravirel.app.pairing.PairingRequest
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.pairing.initiatePairing
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's view model: top-level screen, first-launch, master-unlock and onboarding state. Later
 * packages add the members their screens use.
 */
class ChatViewModel(application: Application) : AndroidViewModel(application) {

    /** The application context (Java callers read the field). */
    @JvmField
    val appContext: Context = application.applicationContext

    private val identity: IdentityStore
        get() = IdentityStore.getInstance(appContext)

    /** Writable navigation state: the top-level screen ZionApp shows. */
    @JvmField val screenState: MutableState<LaunchState> = mutableStateOf(
        if (runCatching { identity.prefs.contains("zion_master_password_hash") }.getOrDefault(false)) {
            LaunchState.UNLOCK
        } else {
            LaunchState.FIRST_LAUNCH
        }
    )

    // ---- first launch ----

    /** First-launch step: 1 intro, 2 password setup, 3 identity generation. */
    @JvmField val biometricAvailable: MutableState<Int> = mutableStateOf(1)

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
        val settings = EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc")
        settings.edit().putBoolean("onboarding_completed", true).apply()
        screenState.value = LaunchState.CHATS
        // The principles follow the intro slides until "I agree, continue" stores them as seen.
        selectedContact.value = !settings.getBoolean("principles_seen", false)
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

    /**
     * The warning from the stored end of the licence (sideload) or Play subscription: EARLY_WARNING with 7 days or fewer
     * left, URGENT with 3 or fewer, CRITICAL in the last day; none without an end or once it passed (the entitlement check
     * then decides). A banner dismissed stays hidden until the level changes. A Play subscription ended less than
     * ZionServer.SUBSCRIPTION_GRACE_HOURS ago shows the grace overlay, unless it was snoozed ([isGraceHidden]).
     */
    fun updateEntitlementState() {
        val play = StoreEntitlement.isPlayInstall(appContext)
        val prefs = StoreEntitlement.prefs(appContext)
        val endsAt = prefs.getLong(if (play) "play_subscription_expires_at" else "license_expires_at", 0L)
        val left = endsAt - System.currentTimeMillis()
        val hour = 3_600_000L
        val level = when {
            endsAt <= 0L || left <= 0L -> null
            left < 24 * hour -> ConnectionStatus.CRITICAL
            left <= 3 * 24 * hour -> ConnectionStatus.URGENT
            left <= 7 * 24 * hour -> ConnectionStatus.EARLY_WARNING
            else -> null
        }
        val shown = entitlementWarning.value?.takeIf { it.status == level }?.isShown ?: true
        entitlementWarning.value = level?.let { ConnectionState(it, play, (left / (24 * hour)).toInt(), (left / hour).toInt(), (left / 60_000L % 60).toInt(), shown) }
        val inGrace = play && prefs.getBoolean("play_subscription_active", false) && endsAt > 0L && left <= 0L &&
            -left < com.bravirel.core.ZionServer.SUBSCRIPTION_GRACE_HOURS * hour
        setSubscribed(inGrace && !isGraceHidden())
    }

    /** The grace overlay was snoozed ("grace_hidden_until", SettingsClickAction kind 14) and the time has not come. */
    fun isGraceHidden(): Boolean =
        appContext.getSharedPreferences("zion_grace_prefs", Context.MODE_PRIVATE).getLong("grace_hidden_until", 0L) > System.currentTimeMillis()

    // ---- contact key status ----

    /** Latest public-key lookup per contact key (trimmed, lower case): key, deleted flag, tier, display name. */
    private val contactKeyInfo = androidx.compose.runtime.mutableStateMapOf<String, PublicKeyInfo>()

    /** Records the public-key lookup result for a contact key; a blank key is ignored. */
    fun updateContactStatus(key: String, info: PublicKeyInfo) {
        val normalized = key.trim().lowercase(java.util.Locale.ROOT)
        if (normalized.isEmpty()) return
        contactKeyInfo[normalized] = info
    }

    // ---- host: MainActivity, ZionApp and the app lock ----

    /** The top-level screen ZionApp shows (the value of [screenState]). */
    val screen: LaunchState
        get() = screenState.value

    fun currentScreen(): LaunchState = screenState.value

    /** The signed-in account id (the identity's nickname key), "" before an identity exists. */
    var accountId: String
        get() = activeChatId
        set(value) {
            activeChatId = value
        }

    /** The same account id as [accountId], as a field (the Java callers read `activeChatId`). */
    @JvmField
    var activeChatId: String = runCatching { identity.accountId() }.getOrDefault("")

    /** The account's session token; resume sync runs only when it is set. */
    val phone: String?
        get() = runCatching { identity.getSessionToken() }.getOrNull()

    /** True once the view model has read its stored state (the start's storage step, [initialize]). */
    var initialized: Boolean = false
        private set

    /** Past the first-launch, unlock and login screens with an identity: notification taps open at once. */
    fun isSubscribed(): Boolean =
        screen != LaunchState.FIRST_LAUNCH && screen != LaunchState.UNLOCK && screen != LaunchState.LOGIN &&
            runCatching { identity.hasIdentity() }.getOrDefault(false)

    /** True while the app lock covers the app: resume sync, lock timestamps and device links wait. */
    fun isAccountReady(): Boolean = appLocked.value

    /** The open conversation's peer ("" when none). */
    @JvmField val currentPeerState: MutableState<String> = mutableStateOf("")

    fun currentChatPeer(): String = currentPeerState.value

    fun currentConversationId(): String = currentPeerState.value

    /**
     * Opens the conversation with the peer (a contact's session id opens the contact's chat): as MainActivity's resume
     * does for the open chat, it is read and its notifications go; the badge counts what stays unread.
     */
    fun openChat(peer: String) {
        val chat = runCatching { pairing.findBySessionToken(peer)?.contactId }.getOrNull() ?: peer
        currentPeerState.value = chat
        screenState.value = LaunchState.CHAT
        updateActiveChatLabel()
        ChatRowRepository.markRead(appContext, accountId, chat)
        clearChatNotifications()
        NotificationHelper2.refreshBadge(appContext, null)
    }

    /** Leaves the open conversation for the chat list. */
    fun closeChat() {
        currentPeerState.value = ""
        // Select mode ends with the chat.
        selecting.value = false
        selectedIds.clear()
        screenState.value = LaunchState.CHATS
    }

    /** Opens the chat of a tapped notification; a volatile payload is shown as the foreground hint. */
    suspend fun openVolatileChat(context: Context, peer: String, payload: String?, from: String?) {
        if (peer.isBlank()) return
        openChat(peer)
        if (!payload.isNullOrBlank()) isVerified.value = true
    }

    /** Cancels the notifications of the open chat. */
    fun clearChatNotifications() {
        val peer = currentPeerState.value
        if (peer.isNotBlank()) NotificationHelper2.cancelConversationNotification(appContext, peer)
    }

    // ---- session and connection ----

    /** The job of the current foreground pass; cancelled when the activity pauses or stops. */
    var foregroundJob: kotlinx.coroutines.Job? = null

    /** Starts the account session when none is registered yet. */
    fun ensureSession() {
        if (runCatching { ZionSessionManager.hasSessionToken(appContext) }.getOrDefault(true)) return
        viewModelScope.launch { runCatching { ZionSessionManager.awaitSessionStart(appContext) } }
    }

    fun ensureConnected() {
        runCatching { ZionSessionManager.connectSocket(appContext) }
    }

    /** Installs the session handlers so socket messages are received. */
    fun startListening() {
        runCatching { ZionSessionManager.installSessionHandlers(appContext) }
    }

    fun onForeground() {
        foregroundJob?.cancel()
        foregroundJob = viewModelScope.launch { runCatching { ZionSessionManager.onForeground(appContext) } }
    }

    suspend fun refreshAccount() {
        accountId = runCatching { identity.accountId() }.getOrDefault(accountId)
    }

    /** Whether syncing is paused (the server asked to wait for authentication). */
    fun isSyncPaused(): Boolean = NetworkStatus.connectionState == ConnectionState2.AUTH_PAUSED

    suspend fun syncOnResume(ctx: Context) {
        runCatching { ZionSessionManager.awaitSessionRefresh(ctx) }
    }

    suspend fun syncOnStop(ctx: Context) {
        runCatching { if (ZionSyncClient.initialized) ZionSyncClient.instance().flushOutbox() }
    }

    /** Sends again what the socket could not push. */
    fun flushOutbox() {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { if (ZionSyncClient.initialized) ZionSyncClient.instance().flushOutbox() }
        }
    }

    /** Starts the background work that keeps the inbox in sync. */
    fun scheduleSync() {
        runCatching { ZionSessionManager.startBackgroundWork(appContext) }
    }

    suspend fun publishPresence(ctx: Context, screen: LaunchState, presence: String, accountId: String) {
        lastPresence = presence
    }

    private var lastPresence: String = ""

    /** Reloads the chat list; one the user asked for (resume of the list, swipe) also runs the contact sync ([ContactSyncTask]). */
    fun refreshConversations(userInitiated: Boolean) {
        chatListVersion.value = chatListVersion.value + 1
        if (userInitiated) {
            viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO, block = ContactSyncTask(appContext, this, true, System.currentTimeMillis()))
        }
    }

    // ---- contact sync (ContactSyncTask) ----

    /** The reconnect prompt: conversations whose pairing is gone wait for a new pairing (post-backup reconnect). */
    val hasPending: MutableState<Boolean> = mutableStateOf(false)

    fun setInProgress(value: Boolean) {
        hasPending.value = value
    }

    /** When the contact sync last ran the pairing sync and the reachability refresh (it throttles on them). */
    var lastPairingMillis: Long = 0L
    var lastSyncMillis: Long = 0L

    /** The account's contact records (ContactStore kind 0), asked whether a peer was ever a contact. */
    val repository: KnownPeers
        get() = KnownPeers(ContactStore(appContext, 0), activeChatId)

    /** After the sync: the prompt ends once no conversation waits for a reconnect, and the chat list reads the store again. */
    fun reconcileContacts(ctx: Context) {
        if (hasPending.value && !ReconnectStore.hasReconnectIds(ctx)) setInProgress(false)
        refreshConversations(false)
    }

    /** The pairing sync: every paired contact is healed (key, inbound queue, reconnect marks); a manual one probes again. */
    suspend fun syncPairedContacts(ctx: Context, manual: Boolean) {
        val manager = ZionPairingManager.get(ctx)
        for (contact in manager.listContacts()) {
            if (manual) com.bravirel.app.pairing.PeerReachability.invalidateAssessCache(contact.contactId)
            runCatching { manager.healPairedContact(contact) }.onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
        }
        refreshConversations(false)
    }

    /** Bumped to make the chat list read the store again. */
    val chatListVersion: MutableState<Int> = mutableStateOf(0)

    fun openDeviceLinkSession(sessionId: String) {
        DeviceLinkStore.savePendingSessionId(appContext, sessionId)
        screenState.value = LaunchState.LINK_DEVICE
    }

    /** From the settings (SettingsClickAction kind 8): the scan screen, for [sessionId] when one is known, else to scan one. */
    fun startDeviceLink(sessionId: String?) {
        deviceLinkCode.value = sessionId
        screenState.value = LaunchState.LINK_DEVICE
    }

    /** Network online flag. */
    val isOnline: MutableState<Boolean> = mutableStateOf(true)

    /** Reconnects when the network comes back. */
    suspend fun onConnectivityChanged(pushChannel: PushChannel) {
        if (isOnline.value && isSubscribed()) ensureConnected()
    }

    /**
     * Start work of the UI (StartupCoroutine): the view model's first start opens the stores and checks the licence and
     * the app lock (runStartupStorage); a later one, the same view model in a new composition (the activity recreated,
     * the gate passed again), reloads (runStartupCleanup). Both set up the connection, push and the watchdog
     * (AppScope); then Tor and the display name (runStartupTor), and a device link that waited for the app.
     */
    suspend fun runStartupWork(context: Context, pushChannel: PushChannel, onScreenChange: () -> Unit) {
        if (initialized) runStartupCleanup(this, context) else runStartupStorage(this, context)
        runStartupTor(this, context)
        if (isSubscribed()) {
            DeviceLinkStore.consumePendingSessionId(context)?.let { openDeviceLinkSession(it) }
        }
    }

    suspend fun onScreenShown(onScreenChange: () -> Unit) {
        onScreenChange()
    }

    /** Applies the secure-screen flag to the window. */
    fun syncWindowFlags(pushChannel: PushChannel) {
        ScreenSecurityAction(this, pushChannel, 1).invoke()
    }

    /** The connection state the status chip shows. */
    val contactState: ConnectionState2
        get() = NetworkStatus.connectionState

    /** The Tor phase the status chip names while Tor is in use. */
    val connectionPhase: MutableState<TorState> = mutableStateOf(TorState.OFF)

    /** Whether connections go through Tor. */
    fun isLoading2(): Boolean = runCatching { ContactStore(appContext, 1).isTorProxyEnabled() }.getOrDefault(false)

    /**
     * Whether Tor routing counts as on (ChatEventCollector sets it from the Tor state: on while
     * blocked or failed, the stored setting once off; ProxyApplyCoroutine clears it when applying
     * the proxy fails).
     */
    val torRoutingOn: MutableState<Boolean> = mutableStateOf(isLoading2())

    fun setNotificationsMuted(on: Boolean) {
        torRoutingOn.value = on
    }

    /** What the UI shows of Tor (verification, state, exit, error), as ChatEventCollector last received it. */
    val pendingTimestampState: MutableState<BootstrapStatus> = mutableStateOf(BootstrapStatus())

    // ---- overlays and screens ZionApp draws ----

    /** While true ZionApp draws nothing (the language is being applied before the activity is recreated). */
    @JvmField
    val isSearching: MutableState<Boolean> = mutableStateOf(false)

    /** Shows the language picker in reminder mode instead of the app. */
    val chatList: MutableState<Boolean> = mutableStateOf(false)

    /** The UI language code. */
    @JvmField
    val unreadCount: MutableState<String> = mutableStateOf(LanguageRegistry.get(application))

    /** Shows the theme selection instead of the app. */
    @JvmField val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /** Shows the principles overlay: at start while an onboarded account has not agreed to them. */
    @JvmField
    val selectedContact: MutableState<Boolean> = mutableStateOf(runCatching {
        EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").run { getBoolean("onboarding_completed", false) && !getBoolean("principles_seen", false) }
    }.getOrDefault(false))

    /** Shows the full-screen language picker over the app. */
    @JvmField
    val appLockEnabled: MutableState<Boolean> = mutableStateOf(false)

    /** Shows the new-message hint banner. */
    val isVerified: MutableState<Boolean> = mutableStateOf(false)

    /** Text of the device-info dialog; null when it is closed. */
    @JvmField
    val deviceInfo: MutableState<String?> = mutableStateOf(null)

    /** The group invite waiting for the privacy prompt; null when none. */
    @JvmField
    val activeAccount: MutableState<String?> = mutableStateOf(null)

    /** Whether the subscription grace overlay shows. */
    val isSubscriptionGraceActive: Boolean
        get() = subscriptionGrace.value

    val subscriptionGrace: MutableState<Boolean> = mutableStateOf(false)

    /** Stores the language chosen on the reminder screen. */
    fun setLanguage(code: String) {
        unreadCount.value = code
        LanguageRegistry.setLanguage(appContext, code)
    }

    /** Leaves the reminder screen for the settings. */
    fun openSettings(pushChannel: PushChannel) {
        chatList.value = false
        screenState.value = LaunchState.SETTINGS
    }

    /** Applies a language from the picker: stores it and recreates the activity when it changed. */
    fun changeLanguage(code: String, pushChannel: PushChannel) {
        val previous = unreadCount.value
        unreadCount.value = code
        appLockEnabled.value = false
        if (code != previous) {
            isSearching.value = true
            ScreenSecurityAction(this, pushChannel, 2).invoke()
        }
    }

    /** The update check the language picker offers: the host's check (MainActivity points it at UpdateViewModel.checkForUpdate). */
    fun checkForUpdates() {
        ZionSyncClient.onUpdateCheckRequested?.invoke()
    }

    /** Principles read: the overlay closes and is not shown again. */
    fun dismissPrinciples() {
        EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").edit().putBoolean("principles_seen", true).apply()
        selectedContact.value = false
        screenState.value = LaunchState.CHATS
    }

    /** The privacy prompt's Share: this account goes on to answer the invite ([pendingInvite], GroupInviteDialog). */
    fun shareGroupInvite() {
        activeAccount.value = null
    }

    /** The privacy prompt's Pause: group invites are turned off (the settings' Groups switch, which closes the prompt); the invite stays stored. */
    fun pauseGroupInvite() {
        ViewModelActions(this, 0).invoke(false)
        pendingInvite.value = null
    }

    // ---- theme and text ----

    /**
     * The look MainActivity draws, read from the stored [palette]: White Platinum is LIGHT, Void
     * Cobalt DARK and Matrix AMOLED, the ordinals MainActivity maps back to those palettes.
     */
    val themeMode: State<ThemeMode> = androidx.compose.runtime.derivedStateOf {
        when (palette.value) {
            PaletteKind.WHITE_PLATINUM -> ThemeMode.LIGHT
            PaletteKind.VOID_COBALT -> ThemeMode.DARK
            PaletteKind.MATRIX -> ThemeMode.AMOLED
        }
    }

    val textSize: MutableState<TextSizeOption> = mutableStateOf(TextSizeOption.NORMAL)

    val appearance: MutableState<Appearance> = mutableStateOf(Appearance(1.0f))

    // ---- entitlement ----

    /** Asks MainActivity to show the entitlement block screen. */
    val showEntitlementBlock: MutableState<Boolean> = mutableStateOf(false)

    /** Whether the stored entitlement blocks the app (needs a Play subscription or the licence expired). */
    suspend fun checkEntitlementBlocked(): Boolean {
        val status = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { StoreEntitlement.status(appContext) }.getOrNull()
        }
        return status == EntitlementState.NEEDS_PLAY_SUBSCRIPTION || status == EntitlementState.EXPIRED_LICENSE
    }

    /** Re-checks the entitlement and raises the block screen when it no longer allows the app; then the expiry warning and grace follow it. */
    fun refreshEntitlement() {
        viewModelScope.launch {
            if (checkEntitlementBlocked()) showEntitlementBlock.value = true
            updateEntitlementState()
        }
    }

    /** The start's licence check: the entitlement is read again ([refreshEntitlement]); it can only raise the block. */
    fun checkLicense() = refreshEntitlement()

    /** Bumped after a licence activation, so what reads it refreshes. */
    val licenseVersion = androidx.compose.runtime.mutableIntStateOf(0)

    /** Sends the licence code to the licence server for this device; true when it was activated. */
    suspend fun activateLicense(key: String): Boolean = LicenseChecker.activateLicense(appContext, key)

    // ---- app lock ----

    /** The app lock covers the app. */
    @JvmField
    val appLocked: MutableState<Boolean> = mutableStateOf(AppLockState.locked)

    val canSync: Boolean
        @JvmName("canSyncValue") get() = appLocked.value

    fun getCanSync(): Boolean = appLocked.value

    /** Biometric unlock enabled (the settings toggle). */
    @JvmField
    val biometricEnabled: MutableState<Boolean> = mutableStateOf(
        runCatching { AppLockPrefs.isBiometricEnabled(application) }.getOrDefault(false)
    )

    val accountState: State<Boolean>
        get() = biometricEnabled

    /** The device can do biometric unlock. */
    val biometricAvailableState: MutableState<Boolean> = mutableStateOf(true)

    /** Bumped to offer the biometric prompt again. */
    val badgeState: MutableState<Int> = mutableStateOf(0)

    /** The PIN being typed on the lock screen. */
    @JvmField
    val pairingCode: MutableState<String> = mutableStateOf("")

    val pairingCodeText: State<String>
        get() = pairingCode

    /** The unlock error line; null when there is none. */
    val adminState: MutableState<String?> = mutableStateOf(null)

    /** Idle locking is on (ActionHandler2 kind 22 stores it as `app_lock_idle_enabled`). */
    @JvmField
    val appLockIdleEnabled: MutableState<Boolean> = mutableStateOf(
        runCatching { AppLockPrefs.prefs(application).getBoolean("app_lock_idle_enabled", false) }.getOrDefault(false)
    )

    @JvmField
    val lockSetupRequested: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val lockSetupVisible: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    val lockSetupBusy: MutableState<Boolean> = mutableStateOf(false)

    /** The idle auto-lock timer. */
    @JvmField
    var idleTimerJob: kotlinx.coroutines.Job? = null

    private var appLockOn: Boolean by mutableStateOf(runCatching { AppLockPrefs.isEnabled(application) }.getOrDefault(false))

    fun isAppLockEnabled(): Boolean = appLockOn

    /** The start's app-lock check: with the app lock on, the app opens locked (the lock screen covers it). */
    fun checkAppLock() {
        if (!appLockOn) return
        AppLockState.lock()
        appLocked.value = true
    }

    fun setAppLockEnabled(enabled: Boolean) {
        appLockOn = enabled
    }

    /** A touch: the idle lock counts from now. */
    fun registerUserActivity() {
        AppLockState.lastTimestamp = System.currentTimeMillis()
        if (appLockOn && appLockIdleEnabled.value) restartIdleTimer()
    }

    /** Locks the app after five idle minutes while the app lock and idle locking are on. */
    fun restartIdleTimer() {
        idleTimerJob?.cancel()
        if (!appLockOn || !appLockIdleEnabled.value) return
        idleTimerJob = viewModelScope.launch {
            kotlinx.coroutines.delay(IDLE_LOCK_MS)
            AppLockState.lock()
            appLocked.value = true
        }
    }

    /** Checks the typed PIN against the stored hash and unlocks on a match. */
    fun unlockWithPin() {
        if (AppLockPrefs.verifyPin(appContext, pairingCode.value)) {
            unlock()
        } else {
            adminState.value = appContext.getString(R.string.app_lock_wrong_pin)
        }
    }

    /** Biometric success: the app unlocks. */
    fun unlock() {
        AppLockState.unlock()
        pairingCode.value = ""
        adminState.value = null
        appLocked.value = false
        restartIdleTimer()
    }

    /** A biometric error text; shown as the unlock error line. */
    fun setScannedCode(message: String?) {
        adminState.value = message
    }

    // ---- settings fields and toggles ----

    /** The settings status line; null when there is none. */
    @JvmField val statusMessage: MutableState<String?> = mutableStateOf(null)

    fun setStatusMessage(message: String?) {
        statusMessage.value = message
    }

    @JvmField val challengeInput: MutableState<String> = mutableStateOf("")
    @JvmField val ipInput: MutableState<String> = mutableStateOf("")
    @JvmField val portInput: MutableState<String> = mutableStateOf("")
    @JvmField val aliasInput: MutableState<String> = mutableStateOf("")
    @JvmField val nicknameInput: MutableState<String> = mutableStateOf("")
    @JvmField val draftInput: MutableState<String> = mutableStateOf("")
    @JvmField val accountInput: MutableState<String> = mutableStateOf("")
    @JvmField val detailInput: MutableState<String> = mutableStateOf("")
    @JvmField val syncInput: MutableState<String> = mutableStateOf("")
    @JvmField val syncResetInput: MutableState<String> = mutableStateOf("")
    @JvmField val peerIdInput: MutableState<String> = mutableStateOf("")
    @JvmField val selectedValue: MutableState<String> = mutableStateOf("")

    @JvmField val arrivalSoundEnabled: MutableState<Boolean> = mutableStateOf(storedSetting("chat_arrival_sound_enabled", true))
    @JvmField val arrivalSoundVolume: MutableState<Int> = mutableStateOf(runCatching { ContactStore.of(appContext).prefs.getInt("chat_arrival_sound_volume", 100) }.getOrDefault(100))
    @JvmField val secureScreenEnabled: MutableState<Boolean> = mutableStateOf(storedSetting("secure_screen"))
    @JvmField val matrixRainEnabled: MutableState<Boolean> = mutableStateOf(storedSetting("matrix_rain_enabled"))
    @JvmField val wipeOnLogoutEnabled: MutableState<Boolean> = mutableStateOf(storedSetting("wipe_on_logout"))
    @JvmField val pushEnabled: MutableState<Boolean> = mutableStateOf(EncryptedPrefsStore.getPrefs(appContext, "zion_identity_enc").getBoolean("zion_push_enabled", true))
    @JvmField val blockExternalLinks: MutableState<Boolean> = mutableStateOf(storedSetting("block_external_links"))
    /** The link tapped in a message, waiting for the external-link warning's answer (cleared once it is opened). */
    @JvmField val errorCode: MutableState<String?> = mutableStateOf(null)
    @JvmField val conserveOfflineMessages: MutableState<Boolean> = mutableStateOf(storedSetting("conserve_offline_messages"))

    /** A switch of the settings store as ActionHandler2 stored it ([default], off unless given, when never set). */
    private fun storedSetting(key: String, default: Boolean = false): Boolean = runCatching { ContactStore.of(appContext).prefs.getBoolean(key, default) }.getOrDefault(default)

    /** Sets FLAG_SECURE on the window (ScreenSecurityAction kind 1 reads it). */
    @JvmField val allowNotifications: MutableState<Boolean> = secureScreenEnabled

    /** Plays the chat arrival sound at the chosen volume. */
    fun playArrivalSound() {
        runCatching {
            val tone = android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION, arrivalSoundVolume.value.coerceIn(0, 100))
            tone.startTone(android.media.ToneGenerator.TONE_PROP_BEEP, 150)
        }
    }

    /** Starts or stops the push service after the push toggle changed. */
    fun refreshPushRegistration() {
        runCatching { ZionSessionManager.startBackgroundWork(appContext) }
    }

    /** The active chat's label was recomputed (after navigation or a window-flag change). */
    fun updateActiveChatLabel() {
        activeChatLabel.value = displayNameFor(currentPeerState.value)
    }

    val activeChatLabel: MutableState<String> = mutableStateOf("")

    /** Mutes a conversation's notifications until the given time (null unmutes). */
    fun updateNotifications(conversationId: String, muteUntil: Long?) {
        val prefs = EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").edit()
        if (muteUntil == null) prefs.remove("mute_until:$conversationId") else prefs.putLong("mute_until:$conversationId", muteUntil)
        prefs.apply()
    }

    /** The settings screen became visible: the status line starts empty. */
    fun onScreenVisible() {
        statusMessage.value = null
    }

    // ---- QR decode from a picked image ----

    private var qrDecoding: Boolean = false

    fun isQrDecoding(): Boolean = qrDecoding

    fun setQrDecoding(value: Boolean) {
        qrDecoding = value
    }

    val qrError: MutableState<String?> = mutableStateOf(null)

    val qrStatus: MutableState<String> = mutableStateOf("")

    fun setQrError(value: String?) {
        qrError.value = value
    }

    fun setQrStatus(value: String) {
        qrStatus.value = value
    }

    // ---- device link ----

    /** The device-link session being handled; cleared when a transfer ends or the screen is left. */
    @JvmField
    val deviceLinkCode: MutableState<String?> = mutableStateOf(null)

    /** A vault transfer to a new device is running. */
    private val linkTransferRunning: MutableState<Boolean> = mutableStateOf(false)

    fun isSyncing(): Boolean = linkTransferRunning.value

    fun setScanning(value: Boolean) {
        linkTransferRunning.value = value
    }

    /** The devices linked to this account (DeviceLinkStore's list), as last read. */
    val discoveredPeers = androidx.compose.runtime.mutableStateListOf<com.bravirel.app.devicelink.LinkedDevice>()

    /** The device-link status line ("[TRANSFER FAILED]", ...): the same state as [qrStatus]. */
    val connectionState2: MutableState<String>
        get() = qrStatus

    /** The device-link error text (null when there is none): the same state as [qrError]. */
    val blockedIdsState: MutableState<String?>
        get() = qrError

    /** On entering the scan screen: takes over a device-link session that waited (see [openDeviceLinkSession]). */
    fun loadSettings() {
        DeviceLinkStore.consumePendingSessionId(appContext)?.let { deviceLinkCode.value = it }
    }

    /** Starts the transfer for the waiting device-link session, if there is one. */
    fun refreshReachability(context: Context) {
        val sessionId = deviceLinkCode.value?.trim()
        if (!sessionId.isNullOrEmpty()) submitLinkPayload(context, sessionId)
    }

    /** A scanned code (full QR payload or bare session id): sends the vault to the new device. */
    fun submitLinkPayload(context: Context, payload: String) {
        setQrError(null)
        setScanning(true)
        viewModelScope.launch { runDeviceLinkTransfer(context, payload, this@ChatViewModel) }
    }

    /** Once no transfer runs, reads the linked devices again. */
    suspend fun resolveChatState(context: Context, error: String?) {
        if (isSyncing()) return
        val devices = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { DeviceLinkStore.listLinkedDevices(context) }.getOrDefault(emptyList())
        }
        discoveredPeers.clear()
        discoveredPeers.addAll(devices)
    }

    /** A new scan starts: the last status and error are cleared. */
    fun acceptPendingRequest() {
        setQrStatus("")
        setQrError(null)
    }

    /** Leaves the scan screen for the settings, forgetting the waiting session. */
    fun resetAndDispatch() {
        deviceLinkCode.value = null
        setScanning(false)
        screenState.value = LaunchState.SETTINGS
    }

    /** The software keyboard is wanted (true) or should be hidden (false). */
    val keyboardVisible: MutableState<Boolean> = mutableStateOf(false)

    fun setKeyboardVisible(visible: Boolean) {
        keyboardVisible.value = visible
    }

    // ---- chat callbacks (ViewModelActions, ChatActionHandler, ChatPermissionJob) ----

    /** The open conversation's peer (the value of [currentPeerState]). */
    val currentPeer: String
        get() = currentPeerState.value

    /** The temp-lane mode of the open chat. */
    @JvmField
    val keepAliveMode: MutableState<TempMode> = mutableStateOf(TempMode.PERMANENT)

    /** The messages of the open chat, in arrival order. */
    val contacts: androidx.compose.runtime.snapshots.SnapshotStateList<ZionMessage> =
        androidx.compose.runtime.mutableStateListOf()

    /** Whether the message belongs to the open chat (its peer is the open peer, case aside). */
    fun isOwnedBy(message: ZionMessage): Boolean =
        message.peer.trim().equals(currentPeerState.value.trim(), ignoreCase = true)

    /**
     * Adds the message to the open chat, or replaces the one with the same id. A message of the own
     * account (sent from another device) is shown as outgoing.
     */
    fun upsertContact(message: ZionMessage, fromSelf: Boolean) {
        val shown = if (fromSelf) message.copy(isOutgoing = true) else message
        val index = contacts.indexOfFirst { it.id == shown.id }
        if (index >= 0) contacts[index] = shown else contacts.add(shown)
    }

    /** Reloads the chat list (see [refreshConversations]). */
    fun resetSession() {
        refreshConversations(false)
    }

    /** Reloads the chat list after ActionThunk kind 1 saved the pinned chats' order (the list reads it from ChatPins). */
    fun loadTier() {
        refreshConversations(false)
    }

    /** Runs the contact sync (ContactSyncCoroutine: contacts' keys, their queued payloads, the outbox) in the background. */
    fun startContactSync() {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { runCatching { ContactSyncCoroutine(appContext) } }
    }

    /**
     * Counts a message taken in outside the open chat as unread once: the chat history counts what it holds, the
     * push-side cache (CacheEntries, as PushTopicRegistration keeps it) only what the history does not hold.
     */
    fun registerPushToken(message: ZionMessage) {
        if (ChatHistory.getItems(appContext, activeChatId, message.peer).none { it.id == message.id }) CacheEntries.push(activeChatId, message.id, message.peer)
    }

    /** Raises (true) or drops (false) the new-message hint. */
    fun setVerified(value: Boolean) {
        isVerified.value = value
    }

    /** Shows (true) or hides (false) the subscription grace overlay. */
    fun setSubscribed(value: Boolean) {
        subscriptionGrace.value = value
    }

    // ---- chat backup ----

    /** A backup export is running. */
    val backupRunning: MutableState<Boolean> = mutableStateOf(false)

    fun setVisible(value: Boolean) {
        backupRunning.value = value
    }

    /** The backup's result line: the same state as [statusMessage]. */
    val chatType: MutableState<String?>
        get() = statusMessage

    /** The exported backups (BackupHistoryStore), newest first, as last read. */
    @JvmField val backupHistory = androidx.compose.runtime.mutableStateListOf<BackupEntry>()

    /** Reads the backup history again. */
    fun loadDevices(context: Context) {
        backupHistory.clear()
        backupHistory.addAll(BackupHistoryStore.loadBackupHistory(context))
    }

    /** Whether groups are on ("groups_enabled" in the settings store, off by default). */
    @JvmField
    val blocked: MutableState<Boolean> = mutableStateOf(
        runCatching { EncryptedPrefsStore.getPrefs(appContext, "zion_settings_enc").getBoolean("groups_enabled", false) }
            .getOrDefault(false)
    )

    /** The stored groups (GroupStore), as [loadGroups] last read them. */
    val groups: MutableState<List<ZionGroup>> = mutableStateOf(emptyList())

    /** Reads the stored groups again. */
    fun loadGroups() {
        @Suppress("UNCHECKED_CAST")
        groups.value = GroupStore.loadGroups(appContext) as List<ZionGroup>
    }

    /** Whether media from contacts is taken ("media_enabled", see ConnectivityChecker). */
    @JvmField
    val mediaEnabled: MutableState<Boolean> = mutableStateOf(runCatching { ConnectivityChecker.isOnline(appContext) }.getOrDefault(true))

    /** The chosen colour palette (stored as "selected_theme" in "zion_theme_prefs"). */
    @JvmField
    val palette: MutableState<PaletteKind> = mutableStateOf(CoroutineUtils.currentPalette(appContext))

    /** The transient status banner; null when none. */
    @JvmField
    val activeQuery: MutableState<String?> = mutableStateOf(null)

    /**
     * A chat changed (a message was stored under [id]): the chat list reloads, and the open chat
     * reloads its messages when it is that chat. Temp lanes are stored under the lane itself, so
     * [isTempLane] needs no resolving.
     */
    fun launchSync(id: String, isTempLane: Boolean) {
        refreshConversations(false)
        val key = id.trim().lowercase(java.util.Locale.ROOT)
        if (screen == LaunchState.CHAT && key == currentPeerState.value.trim().lowercase(java.util.Locale.ROOT)) {
            val stored = runCatching { ChatHistory.getItems(appContext, activeChatId, key) }.getOrNull()
            if (stored != null) {
                contacts.clear()
                @Suppress("UNCHECKED_CAST")
                contacts.addAll(stored as List<ZionMessage>)
            }
        }
    }

    /** Reads the network state again into [isOnline]. */
    fun refreshConnectionState() {
        isOnline.value = runCatching { ConnectivityChecker.of(appContext).isOnline() }.getOrDefault(false)
    }

    /** The job that follows the subscription state, if one runs; cancelled by [cancelSubscriptionJobs]. */
    var subscriptionJob: kotlinx.coroutines.Job? = null

    fun cancelSubscriptionJobs() {
        subscriptionJob?.cancel()
        subscriptionJob = null
    }

    /** The subscription state last applied; the grace overlay shows while it names a grace end. */
    val subscriptionStatus: MutableState<SubscriptionStatus> = mutableStateOf(SubscriptionStatus())

    fun applySubscriptionStatus(status: SubscriptionStatus) {
        subscriptionStatus.value = status
        subscriptionGrace.value = status.graceEndsAt != null
    }

    /** The grace countdown's text (chatGraceCountdown): minutes and seconds left, grace_countdown_zero at the end. */
    var graceCountdown: String by mutableStateOf("")
        private set

    fun showGraceCountdown(text: String) {
        graceCountdown = text
    }

    /** Shows [secondsLeft] of the grace as "mm:ss". */
    fun updateCountdown(secondsLeft: Long) {
        graceCountdown = String.format(java.util.Locale.ROOT, "%02d:%02d", secondsLeft / 60L, secondsLeft % 60L)
    }

    /** The grace has run out: the entitlement is checked again (the block screen rises when it no longer allows the app). */
    fun onGraceCountdownFinished() {
        refreshEntitlement()
    }

    // ---- group invites ----

    /** The group invite waiting for the user's answer (set by BackgroundTask kind 16 from ViewModelActions); null when none. */
    val pendingInvite: MutableState<PendingInvite?> = mutableStateOf(null)

    // ---- media gallery (MediaGalleryLoader hands its items over through BackgroundTask kind 15) ----

    /** The open chat's gallery items, newest first. */
    val pairingLinks: MutableState<List<MediaEntry>> = mutableStateOf(emptyList())

    /** True while the gallery items load; cleared after the list is published. */
    val pairingLinksLoading: MutableState<Boolean> = mutableStateOf(false)

    // ---- open chat reload (ZionTaskContinuation kind 10, CountdownCoroutine, SyncRegistrationWorker) ----

    /** Reads the open chat's messages again from the stored history (as [launchSync] does for its chat). */
    fun reloadChat() {
        val key = currentPeerState.value.trim().lowercase(java.util.Locale.ROOT)
        if (key.isEmpty()) return
        val stored = runCatching { ChatHistory.getItems(appContext, activeChatId, key) }.getOrNull() ?: return
        contacts.clear()
        contacts.addAll(stored)
    }

    /** The stored messages of [account]'s chat with [peer] (ChatHistory). */
    fun loadMessages(ctx: Context, account: String, peer: String): List<ZionMessage> =
        ChatHistory.getItems(ctx, account, peer)

    /** Drops the open chat's messages that [predicate] matches. */
    fun removeMatching(predicate: (ZionMessage) -> Boolean) {
        contacts.removeAll(predicate)
    }

    // ---- message actions of the open chat (MessageActionMenuSheet in ChatScreen, cleanUpChats) ----

    /** The message the next send replies to (null: no reply quote). */
    val draftCount: MutableState<ZionMessage?> = mutableStateOf(null)

    /** Sets or clears (null) the message the next send replies to. */
    fun setSelectedContact(message: ZionMessage?) {
        draftCount.value = message
    }

    /**
     * Deletes message [id] of the chat with [peer]: it leaves the stored history and the open chat, and
     * the peer is sent the delete command (TaskCoroutine kind 9).
     */
    fun deleteMessage(peer: String, id: Long) {
        val stored = runCatching { ChatRowRepository.getItems(appContext, activeChatId, peer) }.getOrDefault(emptyList())
        val message = stored.firstOrNull { it.id == id } ?: contacts.firstOrNull { it.id == id } ?: return
        ChatRowRepository.setItems(appContext, activeChatId, peer, stored.filter { it.id != id })
        removeMatching { it.id == id }
        chatListVersion.value = chatListVersion.value + 1
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { TaskCoroutine(this@ChatViewModel, appContext, message, null, 9).invoke() }
    }

    /** The open chat's select mode (the header menu's "Select messages" / "Exit selection"). */
    val selecting: MutableState<Boolean> = mutableStateOf(false)

    /** The ids of the messages picked in select mode. */
    val selectedIds: androidx.compose.runtime.snapshots.SnapshotStateList<Long> = androidx.compose.runtime.mutableStateListOf()

    fun isSelecting(): Boolean = selecting.value

    /** Picks the message, or drops it when it was picked. */
    fun toggleSelection(messageId: Long) {
        if (!selectedIds.remove(messageId)) selectedIds.add(messageId)
    }

    /** A delete of the picked messages (cleanUpChats) is running: the list's scroll effect waits. */
    val status: MutableState<Boolean> = mutableStateOf(false)

    /** The message the open chat's list scrolls to once (ListScrollEffect); no screen sets one yet. */
    val muted: MutableState<Long?> = mutableStateOf(null)

    /** cleanUpChats begins: select mode ends (the picked ids were handed over). */
    fun prepareForCleanup() {
        status.value = true
        selecting.value = false
        selectedIds.clear()
    }

    /** cleanUpChats ends: the open chat's rows ([rows] as shown when it began) are read again from the store. */
    fun deleteChats(rows: List<Header>) {
        status.value = false
        chatListVersion.value = chatListVersion.value + 1
    }

    /**
     * Whether a chat message can go to [peer]: a paired contact with a public key, not blocked (the forward asks it);
     * a group chat ("group:<id>") passes, its senders check the group (PairingActionLambda kind 0, sendVoiceNote).
     */
    fun canSendTo(peer: String): Boolean {
        if (GroupStore.isGroupReference(peer)) return true
        val contact = runCatching { pairing.findByContactId(peer) }.getOrNull() ?: return false
        return contact.publicKey.isNotBlank() && !BlockStore.isBlocked(appContext, activeChatId, peer)
    }

    // ---- incoming frames of the open chat (ZionTaskContinuation kinds 8, 10 and 12) ----

    private val messagesSnapshot = MutableStateFlow<List<ZionMessage>>(emptyList())

    /** The open chat's messages as a state flow: each read starts from [contacts], and [notifyMessagesChanged] shows what was written to it. */
    val messagesFlow: MutableStateFlow<List<ZionMessage>>
        get() = messagesSnapshot.also { it.value = contacts.toList() }

    /** Shows the list last written to [messagesFlow] as the open chat's messages. */
    fun notifyMessagesChanged() {
        val updated = messagesSnapshot.value
        contacts.clear()
        contacts.addAll(updated)
    }

    /** Replaces the open chat's message [id] with what [transform] makes of it (a delivery ack, a delete or media clear of the peer). */
    fun onDeliverAck(id: Long, transform: (ZionMessage) -> ZionMessage) {
        for (index in contacts.indices) {
            if (contacts[index].id == id) contacts[index] = transform(contacts[index])
        }
    }

    /** The keys [sender]'s chat can be stored under: the sender as given and its contact's id and session tokens, trimmed and lowercased. */
    fun conversationKeys(ctx: Context, sender: String): List<String> {
        val contact = runCatching {
            val manager = ZionPairingManager.get(ctx)
            manager.findBySessionToken(sender) ?: manager.findByContactId(sender)
        }.getOrNull()
        return listOfNotNull(sender, contact?.contactId, contact?.sessionToken, contact?.anchorSessionToken)
            .map { it.trim().lowercase(java.util.Locale.ROOT) }.filter { it.isNotEmpty() }.distinct()
    }

    /** The stored incoming message [id] of [sender], with the key of the chat it is stored in; null when there is none. */
    fun findMessage(ctx: Context, sender: String, id: Long): Pair<String, ZionMessage>? {
        for (key in conversationKeys(ctx, sender)) {
            val found = ChatHistory.getItems(ctx, activeChatId, key).firstOrNull { it.id == id && it.isIncoming }
            if (found != null) return Pair(key, found)
        }
        return null
    }

    /** Message ids the open group chat keeps besides [contacts]; the ids of expired group messages are dropped from it. */
    @JvmField val groupMembers: androidx.compose.runtime.snapshots.SnapshotStateList<Long> =
        androidx.compose.runtime.mutableStateListOf()

    /** Reads the open chat's temp-lane mode again after the lane changed (a temp chat request was accepted or arrived). */
    fun updateTempChatBanner() {
        if (screen != LaunchState.CHAT) return
        keepAliveMode.value = TempLaneStore.getMode(appContext, activeChatId, currentPeer)
    }

    /** Drops the temp lane the peer rejected or cancelled. */
    fun discardTempChat(lane: String) {
        TempLaneStore.removeEntry(appContext, activeChatId, lane)
    }

    /** Sends [content] (a temp-chat frame) to the contact [chatId] as a control frame: it is not stored as a message. */
    suspend fun forwardMessage(chatId: String, content: String) {
        val contact = pairing.findByContactId(chatId) ?: return
        MessageSender.sendControlMessage(appContext, contact, content)
    }

    /** Temp-chat requests of contacts waiting for an answer: the account's temp lanes in state PENDING_IN. */
    fun tempChatRequests(): List<ListItem> =
        TempLaneStore.listTempContacts(TempLaneStore.INSTANCE, appContext, activeChatId)
            .filterIsInstance<ListItem>().filter { it.state == TransitionState.PENDING_IN }

    /** Accepts the request for [lane]: its timer starts now, the requester gets the ACK frame and the temp chat opens. */
    fun acceptTempChat(lane: String) {
        val request = tempChatRequests().firstOrNull { it.lane == lane } ?: return
        val expiresAt = System.currentTimeMillis() + TempLaneStore.getDurationMs(appContext, activeChatId, lane)
        TempLaneStore.startTimer(appContext, activeChatId, request.contactId, lane, request.tempCode, expiresAt)
        viewModelScope.launch { forwardMessage(request.contactId, ZionProtocol.tempChatAckKey(lane)) }
        resetSession()
        openChat(lane)
    }

    /** Rejects the request for [lane]: the requester gets the REJ frame and the lane is dropped. */
    fun rejectTempChat(lane: String) {
        val request = tempChatRequests().firstOrNull { it.lane == lane } ?: return
        viewModelScope.launch { forwardMessage(request.contactId, ZionProtocol.tempChatRejectKey(lane)) }
        discardTempChat(lane)
        resetSession()
    }

    /** The name shown for [peer]: a group chat's group name, its contact's chosen name or nickname, else the peer as given. */
    fun displayNameFor(peer: String): String =
        (if (GroupStore.isGroupReference(peer)) GroupStore.findGroup(appContext, peer)?.groupName else null)
            ?: runCatching { pairing.findByContactId(peer) ?: pairing.findBySessionToken(peer) }.getOrNull()?.displayName() ?: peer

    /** Whether [peer] is a paired contact's id or session id: the add-contact field then opens its chat. */
    fun isTrusted(peer: String): Boolean = runCatching { pairing.findByContactId(peer) ?: pairing.findBySessionToken(peer) }.getOrNull() != null

    // ---- add contact (the home's field; pairRequestSuspend resets it once the request is sent) ----

    /** The home's add-contact field is open. */
    val addContactOpen: MutableState<Boolean> = mutableStateOf(false)

    fun closeAddContact() {
        addContactOpen.value = false
    }

    /** Empties the add-contact field ([peerIdInput]). */
    fun clearPeerInput() {
        peerIdInput.value = ""
    }

    /** The contacts picked on the home; no built screen picks any yet. */
    val contactIds: androidx.compose.runtime.snapshots.SnapshotStateList<String> = androidx.compose.runtime.mutableStateListOf()

    fun clearSelection() = contactIds.clear()

    // ---- strings in the app's language ----

    /** [id]'s text in the language chosen in the app (LanguageRegistry), as MainActivity applies it. */
    fun getLocalizedString(@androidx.annotation.StringRes id: Int): String {
        val config = android.content.res.Configuration(appContext.resources.configuration)
        config.setLocale(java.util.Locale.forLanguageTag(LanguageRegistry.get(appContext)))
        return appContext.createConfigurationContext(config).getString(id)
    }

    /** [id]'s text in the app's language, formatted with [args]. */
    fun getLocalizedFormat(@androidx.annotation.StringRes id: Int, vararg args: Any?): String {
        val config = android.content.res.Configuration(appContext.resources.configuration)
        config.setLocale(java.util.Locale.forLanguageTag(LanguageRegistry.get(appContext)))
        return appContext.createConfigurationContext(config).getString(id, *args)
    }

    // ---- group message timers (ZionTaskContinuation kind 11) ----

    /** The message timer (ms) each group chat has set, keyed "group:<name>"; null when it has none. */
    val groupExpiry: androidx.compose.runtime.snapshots.SnapshotStateMap<String, Long?> =
        androidx.compose.runtime.mutableStateMapOf()

    /** The open chat's message timer (ms); null when messages do not expire. */
    val chatExpiry: MutableState<Long?> = mutableStateOf(null)

    fun setExpiry(value: Long?) {
        chatExpiry.value = value
    }

    /** The open chat's message timer (ms) for the next send (voice and media sends), or null. */
    fun getPendingTimestamp(): Long? = chatExpiry.value

    // ---- create a group (the home's "New group" sheet) ----

    /** Whether groups are on ([blocked], the settings' groups switch): the new-group entry and the create ask it. */
    fun isGroupInviteEnabled(): Boolean = blocked.value

    /**
     * Creates group [name] with the paired contacts [contactIds] (the new-group sheet's Create; the work of
     * PairingActionLambda kind 1, that file being out): unknown ids are skipped, and GroupCreateLambda variant 1
     * registers the group and invites them (ContactSyncJob mode 1), then RainUpdateCoroutine reloads the list.
     */
    fun createGroup(name: String, contactIds: List<String>) {
        if (!isGroupInviteEnabled()) {
            setStatusMessage(getLocalizedString(R.string.group_invite_ignored_disabled))
            return
        }
        val manager = ZionPairingManager.get(appContext)
        val contacts = contactIds.mapNotNull { manager.findByContactId(it) }
        if (contacts.isEmpty()) {
            setStatusMessage(getLocalizedString(R.string.error_group_create_failed))
            return
        }
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = GroupCreateLambda(this, appContext, name, ArrayList(contacts), null, 1) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    // ---- group actions of the chat header menu (ChatGroupMenu) ----

    /** Adds the picked contacts [contactIds] to the group chat [peer]: ContactSyncJob mode 0 registers and invites the new ones. */
    fun addGroupMembers(peer: String, contactIds: List<String>) {
        val group = GroupEventRouter.groupForConversation(appContext, peer) ?: return
        val picked = ZionPairingManager.get(appContext).listContacts().filter { it.contactId in contactIds }
        viewModelScope.launch { runCatching { ContactSyncJob(appContext, group.groupId, ArrayList(picked), 0).run() }; loadGroups() }
    }

    /**
     * This admin hands group [groupId] to the member [newAdminId] (a contact id) and leaves it at the server
     * (TransferAdminLeaveRequest); PURGE_AND_LEAVE first has the server tell the members to drop this account's
     * messages of the group (GroupMessagesExpiredCall) and drops them here. Once the server took the transfer,
     * the new admin and the other members are told (GroupEventRouter.announceNewAdmin), the group and its chat are
     * dropped here and the chat closes; a refusal shows its error.
     */
    fun leaveGroup(groupId: String, newAdminId: String, mode: AdminTransferMode) {
        // An earlier refusal does not stand past this try.
        setStatusMessage(null)
        viewModelScope.launch {
            val left = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                val group = GroupStore.findGroup(appContext, groupId) ?: return@withContext false
                val self = phone ?: return@withContext false
                val heir = ZionPairingManager.get(appContext).listContacts().firstOrNull { it.contactId == newAdminId }?.sessionToken ?: newAdminId
                val client = ZionSyncClient.instance()
                runCatching {
                    if (mode == AdminTransferMode.PURGE_AND_LEAVE) {
                        val stored = ChatRowRepository.getItems(appContext, activeChatId, group.toGroupTopic())
                        val mine = stored.filter { it.isOutgoing }.map { it.id }
                        if (mine.isNotEmpty()) {
                            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                                GroupMessagesExpiredCall(group.groupId, self, mine, client, null).invoke(this, completion)
                            }
                            ChatRowRepository.setItems(appContext, activeChatId, group.toGroupTopic(), stored.filter { !it.isOutgoing })
                        }
                    }
                    val ok = kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { completion ->
                        TransferAdminLeaveRequest(group.groupId, heir, self, client, null).invoke(this, completion)
                    } as Boolean
                    if (ok) {
                        GroupEventRouter.announceNewAdmin(appContext, group, heir, self)
                        GroupEventRouter.markLeft(appContext, activeChatId, group)
                    }
                    ok
                }.getOrDefault(false)
            }
            if (left) {
                loadGroups()
                closeChat()
            } else {
                // The server refused (e.g. the new admin has not joined yet): the chat stays open and says so (ActionInvoker kind 3).
                setStatusMessage(getLocalizedString(if (mode == AdminTransferMode.PURGE_AND_LEAVE) R.string.error_group_purge_admin_failed else R.string.error_group_transfer_failed))
            }
        }
    }

    // ---- voice send (the chat's voice callback launches VoiceSendJob) ----

    /** Set while one voice send runs; the voice callback starts no second one. */
    val started = java.util.concurrent.atomic.AtomicBoolean(false)

    /**
     * Sends [text] end to end to the 1:1 chat [peer] (ZionPushSender.sendEncryptedMessage stores and pushes it), then shows
     * it in the open chat; a temp lane's text goes to the lane's contact under the lane (the envelope's chatLane). The
     * chat input (DeferredAction kind 12, [selfChat] true) and the forward (MultiActionLambda kind 1) call it. A group
     * chat's text is relayed to the group as its media is (GroupEventRouter.sendMessageWithDefaults), marked sent once relayed.
     */
    fun sendChatMessage(peer: String, text: String, selfChat: Boolean) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            if (GroupEventRouter.groupForConversation(appContext, peer) != null) {
                val id = IdUtils.nextId()
                val sent = runCatching { GroupEventRouter.sendMessageWithDefaults(appContext, peer, ZionMessage(id, peer, text, true, id, GroupChecker.expiresAt(GroupEventRouter.getGroupTtl(appContext, peer), id)), null) }.getOrDefault(false)
                return@launch kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { if (sent) updateChatReadState(id, peer); chatListVersion.value++; reloadChat() }
            }
            val contact = ZionPairingManager.get(appContext).findByContactId(TempLaneStore.resolveContactId(appContext, activeChatId, peer)) ?: return@launch
            ZionPushSender.sendEncryptedMessage(appContext, contact, peer, IdUtils.nextId(), text, null, getPendingTimestamp()?.takeIf { it > 0L }?.let { System.currentTimeMillis() + it }) {}
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { chatListVersion.value++; reloadChat() }
        }
    }

    /** Marks the sent message [id] of chat [peer] as sent, in the store and in the open chat. */
    fun updateChatReadState(id: Long, peer: String) {
        ZionPushSender.updateMessageFlags(appContext, peer.trim().lowercase(java.util.Locale.ROOT), id)
        onDeliverAck(id) { if (it.isOutgoing) it.copy(sent = true) else it }
    }

    /** Ends a voice send: the next one may start, and [sender] resets the chat input. */
    fun dispatchSecondary(sender: () -> Unit) {
        started.set(false)
        sender()
    }

    // ---- media send (the media preview's send, MediaUploadAction) ----

    /** The item picked or shared for the open chat; the chat screen shows its preview while it is set. */
    val pickedMediaUri: MutableState<android.net.Uri?> = mutableStateOf(null)

    /**
     * Sends the previewed [bytes] (MIME type [declaredMimeType], else [mimeType]; file [fileName]) with
     * [caption] to the open chat: a group through [MediaUploadJob], a contact through [sendMediaJob];
     * [onProgress] gets its progress. A failure shows its reason; [onDone] runs at the end either way.
     */
    fun sendMedia(
        uri: android.net.Uri,
        mimeType: String?,
        caption: String,
        fileName: String?,
        bytes: ByteArray,
        declaredMimeType: String?,
        onProgress: (Int) -> Unit,
        onDone: (() -> Unit)?,
    ) {
        val peer = currentConversationId().trim().lowercase(java.util.Locale.ROOT)
        val mime = declaredMimeType ?: mimeType
        val name = fileName ?: uri.lastPathSegment
        viewModelScope.launch {
            try {
                val id = IdUtils.nextId()
                val sent = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    if (GroupStore.isGroupReference(peer)) {
                        MediaUploadJob(appContext, peer, mime, bytes, id, caption, PendingStep(this@ChatViewModel, peer, 2), name, onProgress).invoke(this)
                    } else {
                        val contact = ZionPairingManager.get(appContext).findByContactId(TempLaneStore.resolveContactId(appContext, activeChatId, peer))
                            ?: throw IllegalStateException("contact_not_found")
                        val ttl = getPendingTimestamp()?.takeIf { it > 0L }
                        sendMediaJob(appContext, peer, ttl, null, bytes, mime, name, contact, caption, id, PendingStep(this@ChatViewModel, peer, 3), onProgress)?.delivered == true
                    }
                }
                if (sent) updateChatReadState(id, peer)
                chatListVersion.value++
                reloadChat()
            } catch (e: Throwable) {
                setStatusMessage(EntitlementUtil.describeMediaError(appContext, e, mime, name))
            } finally {
                onDone?.invoke()
            }
        }
    }

    // ---- settings: recovery phrase, two-factor and app-lock PIN (SettingsClickAction) ----

    /** The stored recovery question; the question and answer being typed; the current answer (to change it). */
    val accountEmail: MutableState<String> = mutableStateOf(runCatching { identity.getRecoveryQuestion() }.getOrNull().orEmpty())
    val activeAccount2: MutableState<String> = mutableStateOf("")
    val detailText: MutableState<String> = mutableStateOf("")
    val draftSaved: MutableState<String> = mutableStateOf("")

    /** Two-factor is on (a TOTP secret is stored). */
    val isPinned: MutableState<Boolean> = mutableStateOf(runCatching { identity.prefs.contains("zion_totp_secret") }.getOrDefault(false))

    /** The two-factor setup is open: [peerLabel] holds the new secret until the code typed in [nickname] verifies. */
    val entitlementState: MutableState<Boolean> = mutableStateOf(false)
    var peerLabel: String? = null
    val nickname: MutableState<String> = mutableStateOf("")

    /** The app-lock PIN being set and its confirmation; true while the stored PIN is being changed. */
    val chatState2: MutableState<String> = mutableStateOf("")
    val syncState: MutableState<String> = mutableStateOf("")
    val isRecovered: MutableState<Boolean> = mutableStateOf(false)

    /** [id]'s text in the app's language, formatted with [args]. */
    fun getStringFormatted(@androidx.annotation.StringRes id: Int, vararg args: Any?): String = getLocalizedFormat(id, *args)

    /** After a new PIN locked the app (AppLockState): the lock screen covers it. */
    fun maybeStartPolling() {
        appLocked.value = AppLockState.locked
    }

    /** The app may post notifications (as last read). */
    val notificationsAllowed: MutableState<Boolean> = mutableStateOf(true)

    fun refreshNotificationStatus() {
        notificationsAllowed.value = androidx.core.app.NotificationManagerCompat.from(appContext).areNotificationsEnabled()
    }

    // ---- registration and wake registration (RegisterTask) ----

    /** A wake-token registration runs (RegisterTask.registerWake clears it when done). */
    val isRunning = java.util.concurrent.atomic.AtomicBoolean(false)

    /** The wake token is registered: the notification status is read again. */
    fun onWakeRegistered() = refreshNotificationStatus()

    /** The account's public id and identity key, once registered. */
    val publicId: MutableState<String?> = mutableStateOf(null)
    var identityKey: String? = null

    fun setErrorMessage(message: String?) {
        searchText = message
    }

    fun setLoading(value: Boolean) {
        busy.value = value
    }

    fun setDisplayName(name: String) {
        chatState.value = name
    }

    /** The daily nickname (IdentityStore.getDailyNickname), as the start sets it. */
    val deviceName: MutableState<String> = mutableStateOf("")

    /** A failure as the auth screens show it: its message, else the generic registration error. */
    fun describeError(error: Throwable): String = error.message ?: getLocalizedString(R.string.error_registration_failed)

    /** After registering: waits for the new identity's session to start. */
    suspend fun loadProfile(context: Context) {
        ZionSessionManager.awaitSessionStart(context)
    }

    // ---- first launch: master password and identity (AuthScreens) ----

    /** The entitlement blocks the app ([showEntitlementBlock]): the auth actions stay disabled. */
    val isSubscriptionBlocked: Boolean
        get() = showEntitlementBlock.value

    /**
     * First launch step 2 -> 3: the master password needs at least 8 characters (checked first) and
     * must be typed twice alike; then the identity is created with it and its session registered.
     */
    fun confirmPassword(password: String, confirm: String) {
        if (password.length < 8) {
            searchText = getLocalizedString(R.string.error_password_min_length)
            return
        }
        if (password != confirm) {
            searchText = getLocalizedString(R.string.error_password_mismatch)
            return
        }
        searchText = null
        biometricAvailable.value = 3
        busy.value = true
        viewModelScope.launch {
            val created = runCatching {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { identity.register(password, appContext) }
            }
            if (created.isFailure) {
                // Back to the password step with the failure's message, or the generic one.
                searchText = created.exceptionOrNull()?.message ?: getLocalizedString(R.string.error_registration_failed)
                biometricAvailable.value = 2
                busy.value = false
            } else {
                startIdentitySession()
            }
        }
    }

    /** "Try again" on the identity step: registers the session of the identity made again. */
    fun onFirstLaunchRegenerateOrContinue() {
        searchText = null
        busy.value = true
        viewModelScope.launch { startIdentitySession() }
    }

    /** Registers the new identity's session and shows its name; the error line stays while it is incomplete. */
    private suspend fun startIdentitySession() {
        runCatching { ZionSessionManager.awaitSessionStart(appContext) }
        chatState.value = runCatching { identity.displayName() }.getOrDefault("")
        accountId = runCatching { identity.accountId() }.getOrDefault(accountId)
        searchText = if (runCatching { identity.hasIdentity() }.getOrDefault(false)) {
            null
        } else {
            getLocalizedString(R.string.error_registration_failed)
        }
        busy.value = false
    }

    // ---- pairing (PairingScreen, IncomingPairingRequestDialog; PairingCodeRefreshJob, RegeneratePairingCodeJob) ----

    private val pairing: ZionPairingManager
        get() = ZionPairingManager.get(appContext)

    /** The own pairing payload ("ZION1::..."), shown as text under the QR; null while none is made. */
    val pairingPayload: MutableState<String?> = mutableStateOf(null)

    /** The same payload as [pairingPayload]. */
    val isRefreshing: MutableState<String?>
        get() = pairingPayload

    var deviceCode: String? by pairingPayload

    /** The own pairing QR. */
    val pairingQrBitmap: MutableState<Bitmap?> = mutableStateOf(null)

    val draftState3: MutableState<Bitmap?>
        get() = pairingQrBitmap

    val qrBitmap: Bitmap?
        get() = pairingQrBitmap.value

    /** When the own payload expires (epoch ms); 0 while none is made. */
    val pairingExpiresAt: MutableState<Long> = mutableStateOf(0L)

    val connectionState3: MutableState<Long>
        get() = pairingExpiresAt

    val pairingCodeExpiry: Long
        get() = pairingExpiresAt.value

    /** The time the own payload has left ("m:ss"); "" once it has expired or before one is made. */
    var connectionState: String by mutableStateOf("")
        private set

    private var countdownJob: kotlinx.coroutines.Job? = null

    /** Counts the own payload's time down once a second until [pairingExpiresAt]. */
    fun updateCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (true) {
                val left = pairingExpiresAt.value - System.currentTimeMillis()
                if (left <= 0L) {
                    connectionState = ""
                    break
                }
                val seconds = left / 1000L
                connectionState = String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L)
                kotlinx.coroutines.delay(1000L)
            }
        }
    }

    /** The pairing error line; null when there is none. */
    var contactIdState: String? by mutableStateOf(null)
        private set

    fun setNameValue(error: String) {
        contactIdState = error
    }

    /**
     * On entering the pairing screen: makes (or reuses) the own payload and QR. With [createReceiver]
     * the view model also takes the pairing manager's incoming requests and completed pairings.
     */
    fun createDeviceLink(createReceiver: Boolean) {
        if (createReceiver) installPairingReceiver()
        viewModelScope.launch { PairingCodeRefreshJob(appContext, this@ChatViewModel).run() }
    }

    /** Makes a new own payload and QR. */
    fun refreshReceiver() {
        contactIdState = null
        viewModelScope.launch { RegeneratePairingCodeJob(appContext, this@ChatViewModel).run() }
    }

    /** A new own payload: the runtime watches the own queue and the contacts' tokens again. */
    fun registerExistingStatus() {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { runCatching { pairing.registerTokenWatches() } }
    }

    /** Back from the pairing screen to the chat list. */
    fun toDeviceLink() {
        screenState.value = LaunchState.CHATS
    }

    /** A scanned or pasted payload waiting for the "Pair with ...?" confirmation; null when none. */
    var pairingRequestData: PairingData? by mutableStateOf(null)

    /** Confirmed: sends the pairing request to the payload's owner. */
    fun confirmPairingReceiver() {
        val data = pairingRequestData ?: return
        pairingRequestData = null
        viewModelScope.launch {
            runCatching { kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { pairing.initiatePairing(data) } }
                .onSuccess { availability = getLocalizedString(R.string.status_request_sent) }
                .onFailure { contactIdState = it.message ?: it.javaClass.simpleName }
        }
    }

    /** The pairing status popup's text; null when it is closed. */
    var availability: String? by mutableStateOf(null)
        private set

    fun clearStatusMessage() {
        availability = null
    }

    /** While the status popup is open, the incoming-request sheet waits. */
    val pendingDialogMessage: String?
        get() = availability

    /** An incoming pairing request waiting for accept or reject; null when none. */
    var incomingPairingRequest: PairingRequest? by mutableStateOf(null)
        private set

    fun setPendingRequest(request: PairingRequest?) {
        incomingPairingRequest = request
    }

    /** The chat list's sent requests: the session tokens of the outgoing pairing requests still waiting for their accept. */
    val blockedMembers: List<String>
        get() {
            chatListVersion.value
            return pairing.pendingOutgoing().toMutableList()
        }

    /** The Cancel of a sent request in the chat list: the request is withdrawn and leaves the list. */
    fun cancelOutgoingPairing(sessionToken: String) {
        pairing.cancelOutgoingPairing(sessionToken)
        chatListVersion.value = chatListVersion.value + 1
    }

    /** Accepts the incoming request: the requester becomes a contact (and is then offered a name). */
    fun acceptIncomingPairing() {
        val request = incomingPairingRequest ?: return
        incomingPairingRequest = null
        viewModelScope.launch {
            runCatching { pairing.acceptPairing(request) }
                .onSuccess { pairing.clearPendingIncomingRequest() }
                .onFailure { contactIdState = it.message ?: it.javaClass.simpleName }
        }
    }

    fun rejectIncomingPairing() {
        val request = incomingPairingRequest ?: return
        incomingPairingRequest = null
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { pairing.rejectPairing(request) }
            pairing.clearPendingIncomingRequest()
        }
    }

    /** Takes the pairing manager's events: incoming requests are asked about, new contacts are offered a name. */
    fun installPairingReceiver() {
        val manager = pairing
        manager.onIncomingPairingRequest = { request -> incomingPairingRequest = request }
        manager.onPairingWaiting = { chatListVersion.value = chatListVersion.value + 1 }
        manager.onPairingCompleted = { contact ->
            draftTextState2.value = contact.contactId
            refreshConversations(false)
        }
        if (incomingPairingRequest == null) incomingPairingRequest = manager.peekPendingIncomingRequest()
    }

    /** The ZN code typed on the scan tab ("ZN-1234-5678-9012-3456"). */
    var chatName: String by mutableStateOf("")
        private set

    /** The lookup of the typed ZN code. */
    val contactSearch: MutableStateFlow<ContactSearchState> = MutableStateFlow(ContactSearchState.Idle)

    private var contactSearchJob: kotlinx.coroutines.Job? = null

    /** A complete code (16 digits) is resolved at the discovery service to its owner's session token. */
    fun onChatNameChanged(code: String) {
        chatName = code
        contactSearchJob?.cancel()
        if (code.count { it.isDigit() } < 16) {
            contactSearch.value = ContactSearchState.Idle
            return
        }
        contactSearch.value = ContactSearchState.Checking
        contactSearchJob = viewModelScope.launch {
            val socket = if (AppServices.initialized) AppServices.socket else null
            val resolved = runCatching { socket?.resolveDailyCode(code.trim().uppercase()) }.getOrNull()
            contactSearch.value = if (resolved != null) ContactSearchState.Found(resolved.first) else ContactSearchState.Invalid
        }
    }

    /** The found code whose "send pairing request" sheet is open; null closes it and resets the lookup. */
    var pairingConfirmPending: ContactSearchState?
        get() = contactSearch.value as? ContactSearchState.Found
        set(value) {
            contactSearch.value = value ?: ContactSearchState.Idle
        }

    /** Sends a pairing request to the session token the ZN code resolved to. */
    fun startPairingSender(contact: String) {
        contactSearch.value = ContactSearchState.Idle
        viewModelScope.launch {
            runCatching { pairing.initiatePairingToSession(contact) }
                .onSuccess { availability = getLocalizedString(R.string.status_request_sent) }
                .onFailure { contactIdState = it.message ?: it.javaClass.simpleName }
        }
    }

    // ---- home search (HomeSearchSheets) ----

    /** The ZN code typed in the home contact search; the sheet's field takes it when it changes. */
    val codePrefix: MutableState<String> = mutableStateOf("")

    /** The home contact search's lookup: [contactSearch] in the sheet's ContactSessionState terms. */
    val mediaCache: kotlinx.coroutines.flow.StateFlow<ContactSessionState> = kotlinx.coroutines.flow.MutableStateFlow<ContactSessionState>(ContactSessionState.EmptyValue.INSTANCE).also { out ->
        viewModelScope.launch {
            contactSearch.collect { state ->
                out.value = when (state) {
                    is ContactSearchState.Checking -> ContactSessionState.Checking.INSTANCE
                    is ContactSearchState.Invalid -> ContactSessionState.Invalid.INSTANCE
                    is ContactSearchState.Found -> FoundSessionToken(state.contact)
                    else -> ContactSessionState.EmptyValue.INSTANCE
                }
            }
        }
    }

    /** The contact search field changed: a complete code is looked up as on the pairing screen. */
    fun onContactCodeChange(code: String) {
        codePrefix.value = code
        onChatNameChanged(code)
    }

    /** The found code's owner: its chat opens when it is a contact already, else a pairing request goes to it. */
    fun openContactChat(found: FoundSessionToken) {
        val contact = runCatching { pairing.findBySessionToken(found.sessionToken) }.getOrNull()
        if (contact != null) openChat(contact.contactId) else startPairingSender(found.sessionToken)
    }

    /** The chats search query. */
    val inviteCode: MutableState<String> = mutableStateOf("")

    /** Message hits of the chats search, keyed by peer (trimmed, lower case): the newest message holding the query. */
    val statusMap: androidx.compose.runtime.snapshots.SnapshotStateMap<String, SearchHit> = androidx.compose.runtime.mutableStateMapOf()

    /** The running message search; a newer query cancels it. */
    var pendingRequest: kotlinx.coroutines.Job? = null

    /** The account's chats as previews, pinned first; read again whenever [chatListVersion] moves. */
    val chatList3: List<ChatPreview>
        get() {
            chatListVersion.value
            return runCatching { ChatHistory.listSummaries(appContext, activeChatId).toMutableList() }.getOrDefault(mutableListOf())
        }

    /** The chats search: a blank query clears the hits, else the local search index is asked for the messages holding it. */
    fun onLocalChatSearchQueryChange(query: String) {
        inviteCode.value = query
        pendingRequest?.cancel()
        val q = query.trim()
        val account = activeChatId
        if (q.isBlank() || account.isBlank()) {
            statusMap.clear()
            return
        }
        pendingRequest = viewModelScope.launch {
            val hits = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                runCatching { MessageSearchDatabase.Companion.getInstance(appContext).searchMessages(account, q) }.getOrDefault(emptyMap())
            }
            statusMap.clear()
            for ((peer, body) in hits) statusMap[peer] = SearchHit(body)
        }
    }

    /** The name a search result shows for [peer]. */
    fun resolveDisplayName(peer: String): String = displayNameFor(peer)

    /** A QR scanned on the scan tab: handled as a pasted token. */
    fun processQrResult(qr: String) {
        processPairingTokenSmart(qr)
    }

    /** The pasted pairing token ("ZION1::..."), spaces removed. */
    var pairingTokenInput: String by mutableStateOf("")

    /** Pastes the clipboard's text into the field [target] names (2: the pairing token). */
    fun setPasteTarget(target: Int) {
        val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = clipboard.primaryClip ?: return
        if (clip.itemCount == 0) return
        val text = clip.getItemAt(0).coerceToText(appContext).toString()
        if (target == 2) pairingTokenInput = text.replace(" ", "")
    }

    /** A valid, unexpired payload is shown for confirmation ([pairingRequestData]); anything else is reported invalid. */
    fun processPairingTokenSmart(token: String) {
        val data = pairing.parsePairingPayload(token)
        if (data == null) {
            contactIdState = getLocalizedString(R.string.pairing_error_invalid)
            return
        }
        contactIdState = null
        pairingRequestData = data
    }

    // ---- new contact name (NewContactRenameDialog) ----

    /** The id of a newly paired contact waiting for a name; null when none. */
    val draftTextState2: MutableState<String?> = mutableStateOf(null)

    /** The nickname the contact chose itself (its "original name"), or null. */
    fun findNickname(contactId: String): String? =
        runCatching { pairing.findByContactId(contactId) ?: pairing.findBySessionToken(contactId) }.getOrNull()?.nickname

    /** Without a stored nickname, the contact's public-key record (with its display name) is fetched and kept. */
    suspend fun awaitRemoteNicknameIfUnsaved(contactId: String) {
        if (!findNickname(contactId).isNullOrBlank()) return
        val info = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            runCatching { AppServices.getApi().fetchPublicKeyInfo(contactId, identity.getSessionToken()) }.getOrNull()
        } ?: return
        updateContactStatus(contactId, info)
    }

    /** Stores the typed name as the contact's own name (a blank one is not stored). */
    fun rememberContactName(contactId: String, name: String) {
        if (name.isNotBlank()) runCatching { pairing.renameContact(contactId, name) }
        draftTextState2.value = null
        refreshConversations(false)
    }

    fun skipNewContactName() {
        draftTextState2.value = null
    }

    fun dismissNewContactDialog() {
        draftTextState2.value = null
    }

    /** The contact whose rename dialog (the one-to-one chat menu's "Rename") is open; null when it is closed. */
    val draftText: MutableState<String?> = mutableStateOf(null)

    fun setDraftText(peer: String?) {
        draftText.value = peer
    }

    /** Stores [newName] as the contact's own name (a blank one is not stored); the header and the chat list show it. */
    fun renameContact2(peer: String, newName: String?) {
        if (!newName.isNullOrBlank()) runCatching { pairing.renameContact(peer, newName) }
        refreshConversations(false)
    }

    // ---- BackgroundTask kinds 2, 3 and 14 ----

    /**
     * Opens the stores (AppServices.init, which throws when they cannot be opened) and reads the
     * stored account again; [refresh] follows (BackgroundTask kind 14, the startup storage step).
     */
    fun initialize(context: Context) {
        AppServices.init(context)
        activeChatId = runCatching { IdentityStore.getInstance(context).accountId() }.getOrDefault(activeChatId)
        initialized = true
    }

    // ---- what SettingsActionHandler's kinds call ----

    /** Whether this device can unlock with biometrics or its credential; the settings' biometric note sets it before kind 15. */
    @JvmField val biometricSupported: MutableState<Boolean> = mutableStateOf(false)

    /** The running chat search's query (ChatStateCollector); the wipe drops it. */
    @JvmField var searchQuery: String? = null

    /** A session reload is running; the wipe ends it. */
    @JvmField var loading: Boolean = false

    /** The chat list's version as a count: a block change moves it so the lists are read again. */
    fun getPendingCount(): Int = chatListVersion.value

    fun setRetryCount(count: Int) {
        chatListVersion.value = count
    }

    /** The chats search is emptied. */
    fun clearSearch() = onLocalChatSearchQueryChange("")

    /** The chat with [peer] (a temp lane) leaves the account's chats. */
    fun removeChat(peer: String) {
        ChatHistory.delete(appContext, activeChatId, peer)
        chatListVersion.value = chatListVersion.value + 1
    }

    /** [peer] is dropped, with its stored chat, from (or, with remove false, kept among) the account's known peers. */
    fun updateKnownPeers(context: Context, peer: String, remove: Boolean) {
        if (remove) {
            ContactStore(context, 0).deletePeer(activeChatId, peer)
            ChatHistory.delete(context, activeChatId, peer)
        }
        chatListVersion.value = chatListVersion.value + 1
    }

    /** [peer] becomes an accepted contact of the account. */
    fun addContact(peer: String) {
        BlockStore.setState(appContext, activeChatId, peer.trim().lowercase(java.util.Locale.ROOT), ContactState.ACCEPTED)
        chatListVersion.value = chatListVersion.value + 1
    }

    /** The chats (and channels) are read again. */
    fun refreshChannels() = refreshConversations(true)

    /** The member [memberId] is removed from the group of the open chat by its admin (this account's session). */
    fun removeGroupMember(memberId: String) {
        val group = GroupEventRouter.groupForConversation(appContext, currentPeerState.value) ?: return
        viewModelScope.launch {
            GroupEventRouter.removeMember(appContext, group, phone.orEmpty(), memberId)
            loadGroups()
        }
    }

    /** Wakes [peer] by its code through [action] off the main thread, then runs [onDone] (SettingsActionHandler kind 7). */
    fun sendMessage(peer: String, onDone: Function0<*>, action: ZionSuspendAction) {
        viewModelScope.launch {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { with(action) { sendNotificationCode() } }
            onDone.invoke()
        }
    }

    /** The backup of the chats is turned on or off. */
    fun setBackupEnabled(enabled: Boolean) {
        ChatStore(appContext, 2).prefs.edit().putBoolean("backup_enabled", enabled).apply()
    }

    /** The start asks the master password while its hash is stored: not required drops it. */
    fun setMasterUnlockRequired(required: Boolean) {
        if (!required) identity.prefs.edit().remove("zion_master_password_hash").apply()
    }

    /** Exit (kinds 10/18): the local data are wiped as kind 16 does. */
    fun wipeAllData() {
        SettingsActionHandler(this, mutableStateOf(false), 16).invoke()
    }

    /** Reloads the connection state and the chat list from the state [initialize] read. */
    fun refresh() {
        refreshConnectionState()
        refreshConversations(false)
    }

    /** Before the composer takes focus (BackgroundTask kind 2): the software keyboard is wanted. */
    fun prepareInput() {
        setKeyboardVisible(true)
    }

    /** An action waits for the screen host; BackgroundTask kind 3 clears it and runs the action once. */
    val pendingAction: MutableState<Boolean> = mutableStateOf(false)

    // ---- StartSyncTask jobs 0 to 4 ----

    /** The deadline job 0 counts down to: the own pairing payload's expiry ([pairingExpiresAt]). */
    val deadlineMillis: State<Long>
        get() = pairingExpiresAt

    /** One tick of job 0: the time left until [deadlineMillis], as "m:ss", in [connectionState]. */
    fun tickCountdown() {
        val seconds = (pairingExpiresAt.value - System.currentTimeMillis()).coerceAtLeast(0L) / 1000L
        connectionState = String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60L, seconds % 60L)
    }

    /** The new-message hint banner ([isVerified]); job 1 hides it 1.8 s after the job starts. */
    val noticeVisible: MutableState<Boolean>
        get() = isVerified

    /** Job 2: the chat list reads the store again. */
    suspend fun reloadChats() {
        refreshConversations(false)
    }

    /** True while a change settles; job 4 clears it after 350 ms and then calls [applySettledState]. */
    var isSettling: Boolean = false

    /** Job 4, once settled: the chat list reads the store again. */
    fun applySettledState() {
        refreshConversations(false)
    }

    init {
        // The chat view's refresh action, which the receive, send and store paths run after a change
        // (AppServices.pendingAck, ChatEvents.onChanged), and its open chat (ChatEvents.isOpen): the newest view model takes them.
        val refresh = SecurityActionHandler(this, 0)
        AppServices.pendingAck = refresh
        ChatEvents.onChanged = { refresh.invoke() }
        ChatEvents.isOpen = { screen == LaunchState.CHAT && isOwnedBy(it) && AppConfig.enabled }
        // A peer's frame (delivery ack, delete, temp chat) reaches the open chat: ChatActionHandler kind 3 runs
        // ZionTaskContinuation kind 12 for (peer, frame); the receive path (MessageDecryptor) hands it on.
        AppServices.receiveChannel = ChatActionHandler(this, 3)
        // The view model follows Tor's state and status (BackgroundTask kind 18 runs the StartSyncTask collectors 5
        // and 6): the status chip and Tor routing read them.
        CollectionUtils.launch(viewModelScope, null, null, BackgroundTask(this, null, 18), 3)
        // ... and the contact changes and incoming messages (StartSyncTask collectors 7 and 8): the open chat shows
        // a message as it arrives.
        CollectionUtils.launch(viewModelScope, null, null, StartSyncTask(this, null, 7), 3)
        CollectionUtils.launch(viewModelScope, null, null, StartSyncTask(this, null, 8), 3)
        // An accepted invite whose join the server refused: the group is gone again, and the user is told.
        GroupListEvents.onJoinRefused = { AppServices.mainHandler.post { loadGroups(); setStatusMessage(getLocalizedString(R.string.error_group_not_found)) } }
        // A group changed or dropped here (GroupEventRouter.markLeft): the list reads the groups again, and a dropped group's open chat closes.
        GroupListEvents.onGroupsUpdated = { AppServices.mainHandler.post { loadGroups(); if (GroupStore.isGroupReference(currentPeer) && GroupStore.findGroup(appContext, currentPeer) == null) closeChat() } }
    }

    companion object {
        /** SettingsActionHandler kind 8: a pairing can start once this device holds an identity. */
        @JvmStatic
        fun isPairingReady(model: ChatViewModel): Boolean = runCatching { model.identity.hasIdentity() }.getOrDefault(false)

        private const val IDLE_LOCK_MS = 5 * 60 * 1000L

        /** [current] with [added] merged in by id: an added message replaces the one with its id, new ones are appended. */
        @JvmStatic
        fun mergeMessages(current: List<ZionMessage>, added: List<ZionMessage>): List<ZionMessage> {
            val byId = LinkedHashMap<Long, ZionMessage>()
            for (message in current) byId[message.id] = message
            for (message in added) byId[message.id] = message
            return byId.values.toList()
        }

        /**
         * Whether a paired contact goes by [peerId] in [account]'s chats: its id, session token,
         * first (anchor) token, nickname or shown name, directly or through a temp lane's contact.
         */
        @JvmStatic
        fun hasMatchingContact(ctx: Context, account: String, peerId: String): Boolean {
            val keys = setOf(peerId, TempLaneStore.resolveContactId(ctx, account, peerId))
                .map { it.trim().lowercase(java.util.Locale.ROOT) }.filter { it.isNotBlank() }
            return ZionPairingManager.get(ctx).listContacts().any { c ->
                listOf(c.contactId, c.sessionToken, c.anchorSessionToken, c.nickname, c.displayName())
                    .any { it.trim().lowercase(java.util.Locale.ROOT) in keys }
            }
        }

        /** Paired contacts whose session moved away from their first one are marked for a reconnect. */
        @JvmStatic
        fun refreshStaleContacts(ctx: Context, model: ChatViewModel) {
            for (contact in ZionPairingManager.get(ctx).listContacts()) {
                if (com.bravirel.app.pairing.PeerReachability.isLocallyStale(ctx, contact)) {
                    com.bravirel.app.pairing.PeerReachabilityNotifier.markNeedsReconnect(ctx, contact, "stale")
                }
            }
            model.reconcileContacts(ctx)
        }

        @JvmStatic
        suspend fun syncPairedContacts(model: ChatViewModel, ctx: Context, manual: Boolean) =
            model.syncPairedContacts(ctx, manual)

        /** Every paired contact is assessed; one that needs a new pairing is marked for a reconnect. */
        @JvmStatic
        suspend fun refreshReachability(model: ChatViewModel, ctx: Context) {
            for (contact in ZionPairingManager.get(ctx).listContacts()) {
                com.bravirel.app.pairing.PeerReachabilityNotifier.auditContact(ctx, contact)
            }
            model.reconcileContacts(ctx)
        }

        /** Job 3: pulls what waits on the server for the account (InboundMessages), then reloads the chat list. */
        @JvmStatic
        suspend fun syncChats(model: ChatViewModel) {
            runCatching { InboundMessages.runMessagingInitSync(model.appContext) }
            model.refreshConversations(false)
        }
    }
}
