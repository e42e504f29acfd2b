/*
 * Hosts the app's single Compose screen and routes launch intents into the chat view model.
 * onCreate and onNewIntent check each intent for a private-chat notification tap, a group invite
 * and a device-link URI. Taps that arrive before the user is subscribed are parked in
 * pendingNotificationTap and replayed later by a snapshotFlow collector or by onResume;
 * device-link ids are parked in DeviceLinkStore instead. The composed content goes through three
 * gates before the chat UI: legal reconsent, license activation and the entitlement block. An
 * update overlay drawn over everything sets updateBlocking, which stops touch-activity tracking
 * and back presses. The lifecycle callbacks check for updates, resync, publish presence, start the
 * message services, record app-lock time, detach the message listener and refresh the badge.
 */
package com.bravirel.app

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.gms.common.GoogleApiAvailability
import com.bravirel.app.devicelink.DeviceLinkProtocol
import com.bravirel.app.devicelink.DeviceLinkStore
import com.bravirel.app.license.ZionLicenseLifecycle
import com.bravirel.app.license.ZionLicenseManager
import com.bravirel.app.messaging.ZionKeepAliveService
import com.bravirel.app.messaging.ZionMessageService
import com.bravirel.app.pairing.ZionPairingManager
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import zion.internal.matrixTheme
import zion.internal.UpdateCheckHandler
import zion.internal.AppLockPrefs
import zion.internal.AppLockState
import zion.internal.BlockStore
import zion.internal.ChatHistory
import zion.internal.ChatKeys
import zion.internal.ChatRowRepository
import zion.internal.LaunchState as ChatType
import zion.internal.ChatViewModel
import zion.internal.DefaultViewModelFactoryProvider
import zion.internal.voidCobaltTheme
import zion.internal.EncryptedPrefsStore
import zion.internal.EntitlementBlockScreen
import zion.internal.FlagSetter
import zion.internal.ForceUpdateScreen
import zion.internal.IdleState
import zion.internal.LanguageRegistry
import zion.internal.LicenseActivationScreen
import zion.internal.LicenseStore
import zion.internal.whitePlatinumTheme
import zion.internal.LocalTextSize
import zion.internal.LocalThemeMode
import zion.internal.ZionStateChecks
import zion.internal.ThemeHelper
import zion.internal.NotificationHelper2
import zion.internal.PendingNotificationTap
import zion.internal.PlayLicenseChecker
import zion.internal.PushChannel
import zion.internal.ZionSyncClient
import zion.internal.StoreEntitlement
import zion.internal.StoreTrialWelcomeDialog
import zion.internal.UnknownSourcesState
import zion.internal.UpdateInfo
import zion.internal.UpdateViewModel
import zion.internal.ViewModelFactoryProvider
import zion.internal.ZionApp
import zion.internal.ZionTheme
import zion.internal.presenceLabel
import zion.internal.putBooleanNow
import zion.internal.ThemeNameResolver
import zion.internal.ViewModelActions

/**
 * Between callbacks the activity keeps only the parked tap and the two flags below; all other
 * state lives in the two view models and the stores they call.
 */
class MainActivity : PushChannel() {

    /**
     * Holds at most one deferred tap. A later tap made while still unsubscribed overwrites it, so
     * only the newest chat or invite is replayed. It is cleared after a replay in
     * flushPendingNotificationTap or onResume.
     */
    private var pendingNotificationTap: PendingNotificationTap? = null

    @Volatile var updateBlocking = false

    /**
     * viewModels() creates each view model lazily on first access and keeps it in the activity's
     * ViewModelStore, so both survive configuration changes.
     */
    private val viewModel: ChatViewModel by viewModels(factoryProducer = DefaultViewModelFactoryProvider(this) as () -> ViewModelProvider.Factory)
    private val updateViewModel: UpdateViewModel by viewModels(factoryProducer = ViewModelFactoryProvider(this) as () -> ViewModelProvider.Factory)

    /**
     * Registering in a field initializer runs during construction, before the activity starts,
     * which registerForActivityResult requires. The empty callback means the grant result is never
     * used here.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { }

    private fun dispatchVolatileNotificationIntent(intent: Intent?) {
        // A null intent, as onCreate may pass, does nothing.
        if (intent == null) return
        // The "zion_peer" extra wins over EXTRA_OPEN_PEER. Both are trimmed and lowercased, so "
        // Alice " becomes "alice".
        val openPeer = intent.getStringExtra("zion_peer")?.trim()?.lowercase()
            ?: intent.getStringExtra(EXTRA_OPEN_PEER)?.trim()?.lowercase()
        // A whitespace-only payload trims to "" and becomes null, so hasPayload is then false.
        val payload = intent.getStringExtra(EXTRA_VOLATILE_PAYLOAD)?.trim()?.takeUnless { it.isEmpty() }
        val from = intent.getStringExtra(EXTRA_VOLATILE_FROM)?.trim()?.takeUnless { it.isEmpty() }
        val hasPayload = !payload.isNullOrBlank()
        val hasOpen = !openPeer.isNullOrBlank()
        // Without a peer or a payload the intent is not a chat tap. The method returns without
        // touching pendingNotificationTap, so an earlier parked tap survives.
        if (!hasOpen && !hasPayload) return
        viewModel.isSubscribed()
        // Until subscribed, the tap is kept and replayed once subscribed (onResume, or past the unlock).
        if (!viewModel.isSubscribed()) {
            // The group-invite slot is null here, so parking a chat tap drops any parked invite.
            pendingNotificationTap = PendingNotificationTap(openPeer, payload, from, null)
            return
        }
        dispatchVolatileNotificationPayload(openPeer, payload, from)
    }

    /** Opens the peer's chat for a tapped private-chat notification. */
    private fun dispatchVolatileNotificationPayload(
        openPeer: String?,
        payload: String?,
        from: String?,
    ) {
        // A null peer becomes "", so a payload-only tap still reaches openVolatileChat.
        val peer = openPeer ?: ""
        // Without an app context the tap is dropped. Both replay paths clear
        // pendingNotificationTap afterwards anyway, so it is not retried.
        val context = viewModel.appContext ?: return
        // Launched in viewModelScope, so opening the chat outlives this activity instance across a
        // configuration change.
        viewModel.viewModelScope.launch {
            viewModel.openVolatileChat(context, peer, payload, from)
        }
    }

    /** Handles a group_invite push tap, deferring it until subscribed. */
    private fun dispatchGroupInviteIntent(intent: Intent?) {
        // Only the "zion_group_invite" extra counts. A missing or whitespace-only id returns at
        // once.
        val groupId = intent?.getStringExtra("zion_group_invite")?.trim()?.takeIf { it.isNotEmpty() }
            ?: return
        viewModel.isSubscribed()
        if (!viewModel.isSubscribed()) {
            // Only the invite id is kept. Any parked chat tap is replaced.
            pendingNotificationTap = PendingNotificationTap(null, null, null, groupId)
            return
        }
        dispatchGroupInvitePayload(groupId)
    }

    private fun dispatchGroupInvitePayload(groupId: String?) {
        // With a non-blank id, this makes sure a session and connection exist and puts the invite, when it waits
        // here whole, before the user (ViewModelActions kind 11 -> GroupInviteDialog).
        val trimmed = groupId?.trim()?.takeUnless { it.isBlank() } ?: return
        // Session and connection are set up for every non-blank id, even when no stored invite is
        // found below.
        viewModel.ensureSession()
        viewModel.ensureConnected()
        // When findPendingInvite returns null, nothing is shown.
        ThemeNameResolver.findPendingInvite(applicationContext, trimmed)?.let { ViewModelActions(viewModel, 11).invoke(it) }
    }

    private fun dispatchDeviceLinkIntent(intent: Intent?) {
        // Only the intent's data URI is read here. Notification taps that carry only extras pass
        // through untouched, so all three dispatchers can run on one intent.
        val data = intent?.data ?: return
        val raw = data.toString()
        // The full URI is parsed first. If that fails, the "deviceLink" query parameter is used,
        // trimmed.
        val sessionId = DeviceLinkProtocol.parseDeviceLinkSessionId(raw)
            ?: data.getQueryParameter("deviceLink")?.trim()
        if (sessionId == null || sessionId.isBlank()) return
        if (!viewModel.isSubscribed()) {
            // Before subscription the id is saved as parsed, without the trim applied below.
            DeviceLinkStore.savePendingSessionId(applicationContext, sessionId)
            return
        }
        val trimmed = sessionId.trim()
        if (trimmed.isBlank()) return
        val appCtx = viewModel.appContext ?: return
        // Opened right away only past the unlock/login screens; otherwise kept for later.
        if (viewModel.currentScreen() != ChatType.UNLOCK &&
            viewModel.currentScreen() != ChatType.LOGIN &&
            viewModel.currentScreen() != ChatType.FIRST_LAUNCH &&
            !viewModel.isAccountReady() &&
            viewModel.initialized
        ) {
            // Reached only when all five checks pass: the screen is not UNLOCK, LOGIN or
            // FIRST_LAUNCH, isAccountReady() is false and initialized is true. If any check fails,
            // the id goes to the store below.
            viewModel.openDeviceLinkSession(trimmed)
            return
        }
        DeviceLinkStore.savePendingSessionId(appCtx, trimmed)
    }

    /** Set once the notification permission was asked while the activity is in front, so the request's own pause and resume do not ask again; cleared in onStop. */
    private var notificationsAsked = false

    /**
     * Called from onCreate and onResume, and from ZionApp through the method reference passed in
     * setContent. All three paths share the notificationsAsked guard.
     */
    fun requestNotificationsIfNeeded() {
        // Below Android 13 notifications need no runtime permission, so they count as granted. The
        // result is ignored, and a denied permission is asked again each time the app comes back to the front.
        val notifGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        if (!notifGranted && !notificationsAsked) {
            notificationsAsked = true
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Runs before onCreate. Every resource lookup in this activity then uses the locale stored in
     * LanguageRegistry instead of the system one.
     */
    override fun attachBaseContext(newBase: Context) {
        val tag = LanguageRegistry.get(newBase)
        // Locale.forLanguageTag does not throw on a malformed tag; it keeps only what it can
        // parse.
        val locale = Locale.forLanguageTag(tag)
        // Copying the configuration leaves the base context's own configuration unchanged.
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)
        val localizedContext = newBase.createConfigurationContext(config)
        super.attachBaseContext(localizedContext)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN counts, so a gesture registers activity once, not once per move event.
        // While the update overlay is shown, touches are not counted, but they are still passed on
        // below.
        if (!updateBlocking && ev?.action == MotionEvent.ACTION_DOWN) {
            viewModel.registerUserActivity()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Used by the snapshotFlow collector in onCreate. dispatchGroupInvitePayload returns on a null
     * id. dispatchVolatileNotificationPayload has no such check: for an invite-only tap it still
     * launches openVolatileChat with an empty peer and null payload.
     */
    fun flushPendingNotificationTap() {
        // Replays a pending tap: its chat and its group invite.
        val tap = pendingNotificationTap ?: return
        dispatchVolatileNotificationPayload(tap.peer, tap.volatilePayload, tap.volatileFrom)
        dispatchGroupInvitePayload(tap.groupInviteId)
        // The payload dispatchers do not check subscription, so nothing is parked again before
        // this clear.
        pendingNotificationTap = null
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the update overlay is shown, back is swallowed, so the overlay cannot be left with
        // the back key.
        if (updateBlocking) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // The update handler is attached only when ZionSyncClient is already initialized;
        // otherwise this creation skips it.
        val appContext = applicationContext.applicationContext
        (if (ZionSyncClient.initialized) ZionSyncClient.client() else null)?.setUpdateHandler(UpdateCheckHandler(appContext, 2))
        // Each onCreate replaces the callback, which captures the new activity's updateViewModel.
        ZionSyncClient.onUpdateCheckRequested = { updateViewModel.checkForUpdate() }

        // The three dispatchers read different parts of the intent: two extras and the data URI.
        // Their order does not change what each one does.
        dispatchVolatileNotificationIntent(intent)
        dispatchGroupInviteIntent(intent)
        dispatchDeviceLinkIntent(intent)
        // A tap kept until subscribed opens once the unlock, login or first-launch screen is passed.
        lifecycleScope.launch { snapshotFlow { viewModel.isSubscribed() }.collect { if (it) flushPendingNotificationTap() } }

        requestNotificationsIfNeeded()

        setContent {
            val updateState by updateViewModel.state.collectAsState()
            // Any state other than IdleState shows the overlay, including the download and
            // unknown-sources states.
            val showUpdate = updateState !is IdleState
            LaunchedEffect(showUpdate) {
                // Keyed on showUpdate, so the flag is copied each time the overlay appears or
                // disappears.
                updateBlocking = showUpdate
            }
            val isPlayInstall = remember { StoreEntitlement.isPlayInstall(this@MainActivity) }
            LaunchedEffect(isPlayInstall) {
                // Keyed on a value that is remembered once, so the refresh runs once per
                // composition.
                if (isPlayInstall) StoreEntitlement.refresh(this@MainActivity)
            }
            // The dialog shows only for a Play install whose "play_trial_dialog_shown" flag is
            // unset. Computing that initial value also calls startTrial. Until the dialog is
            // dismissed and the flag written, each new composition calls startTrial again.
            var showTrialDialog by remember {
                mutableStateOf(
                    if (!StoreEntitlement.isPlayInstall(this@MainActivity) ||
                        StoreEntitlement.prefs(this@MainActivity).getBoolean("play_trial_dialog_shown", false)
                    ) {
                        false
                    } else {
                        StoreEntitlement.startTrial(this@MainActivity)
                        true
                    },
                )
            }
            // An exception from isAppAccessAllowed counts as false. For a non-Play install that
            // leads to the activation screen.
            var accessAllowed by remember {
                mutableStateOf(
                    runCatching { ZionLicenseManager.isAppAccessAllowed(this@MainActivity) }.getOrDefault(false),
                )
            }
            // Non-Play installs never need reconsent, so this is true for them.
            var legalConsentDone by remember {
                mutableStateOf(!isPlayInstall || !ZionLicenseManager.needsLegalReconsent(this@MainActivity))
            }
            val licenseRevoked = remember { !isPlayInstall && LicenseStore.isRevoked(this@MainActivity) }
            // Recomputed whenever accessAllowed changes, and isRevoked is read again each time. If
            // a non-Play license is still revoked, setting accessAllowed to true keeps the
            // activation screen.
            val needsActivation = remember(accessAllowed) {
                !isPlayInstall && (!accessAllowed || LicenseStore.isRevoked(this@MainActivity))
            }
            var entitlementBlocked by remember {
                val ordinal = StoreEntitlement.status(this@MainActivity).ordinal
                // Only status ordinals 2 and 3 block, and this holds for both install kinds.
                mutableStateOf(ordinal == 2 || ordinal == 3)
            }

            ZionTheme {
                Box(Modifier.fillMaxSize()) {
                    // The gates are checked in order: reconsent, then activation, then entitlement
                    // block, then the app. Example: a non-Play install that is both revoked and
                    // blocked sees activation first. If that succeeds and the license is no longer
                    // revoked, both flags are cleared and it goes straight to the app.
                    if (isPlayInstall && !legalConsentDone) {
                        LicenseActivationScreen({ legalConsentDone = true }, isReconsent = true)
                    } else if (needsActivation) {
                        // Success clears both flags, so an entitlement block set at start does not
                        // show after activation.
                        LicenseActivationScreen(
                            {
                                accessAllowed = true
                                entitlementBlocked = false
                            },
                            licenseRevoked,
                        )
                    } else if (entitlementBlocked) {
                        // The first callback unblocks directly. The second asks PlayLicenseChecker
                        // and unblocks only when it reports allowed; if denied, this screen stays.
                        EntitlementBlockScreen(
                            isPlayInstall,
                            {
                                accessAllowed = true
                                entitlementBlocked = false
                                // Clearing the view model flag as well stops the LaunchedEffect
                                // below from blocking again straight away.
                                viewModel.showEntitlementBlock.value = false
                            },
                            {
                                PlayLicenseChecker.check(this@MainActivity) { allowed ->
                                    runOnUiThread {
                                        if (allowed) {
                                            accessAllowed = true
                                            entitlementBlocked = false
                                            viewModel.showEntitlementBlock.value = false
                                        }
                                    }
                                }
                            },
                        )
                    } else {
                        val chatViewModel = viewModel
                        // Runs each time the app branch enters composition, so the view model can
                        // block again after a gate was passed.
                        LaunchedEffect(Unit) {
                            entitlementBlocked = chatViewModel.checkEntitlementBlocked()
                        }
                        // Keyed on the flag's value, so the view model setting it to true switches
                        // the screen to the block.
                        LaunchedEffect(chatViewModel.showEntitlementBlock.value) {
                            if (chatViewModel.showEntitlementBlock.value) entitlementBlocked = true
                        }
                        val themeMode = chatViewModel.themeMode.value
                        // The palette is chosen by theme ordinal 0, 1 or 2. Any other ordinal
                        // throws.
                        val palette = when (themeMode.ordinal) {
                            0 -> whitePlatinumTheme
                            1 -> voidCobaltTheme
                            2 -> matrixTheme
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Everything under ZionApp reads the palette, colors, theme mode and text
                        // size from these locals instead of from parameters.
                        CompositionLocalProvider(
                            ThemeHelper.LocalThemeSpec provides palette,
                            ZionStateChecks.localThemeColors provides palette.colors,
                            LocalThemeMode provides themeMode,
                            LocalTextSize provides chatViewModel.textSize.value,
                        ) {
                            // This inner ZionTheme applies the appearance font scale inside the
                            // outer ZionTheme.
                            ZionTheme(chatViewModel.appearance.value.fontScale) {
                                ZionApp(chatViewModel, this@MainActivity, this@MainActivity::requestNotificationsIfNeeded)
                            }
                        }
                        // Drawn only inside the app branch, so the dialog waits until all gates
                        // are passed.
                        if (showTrialDialog) {
                            StoreTrialWelcomeDialog({
                                // apply() writes in the background. The dialog closes at once
                                // through showTrialDialog.
                                EncryptedPrefsStore.getPrefs(applicationContext, "zion_entitlement_enc").edit()
                                    .putBoolean("play_trial_dialog_shown", true).apply()
                                showTrialDialog = false
                            })
                        }
                    }
                    // The overlay sits outside the gate chain, so it covers whichever screen is
                    // shown. zIndex keeps it above its Box siblings.
                    if (showUpdate) {
                        ForceUpdateScreen(
                            updateState,
                            {
                                // UpdateInfo starts the download. UnknownSourcesState with a kept
                                // pendingUpdate first puts that update back as the state, then
                                // downloads. Any other state does nothing.
                                val mutableState = updateViewModel.mutableState
                                val value = mutableState.value
                                if (value is UpdateInfo) {
                                    updateViewModel.startDownload()
                                } else if (value is UnknownSourcesState) {
                                    val pendingUpdate = updateViewModel.pendingUpdate
                                    if (pendingUpdate != null) {
                                        mutableState.value = pendingUpdate
                                        updateViewModel.startDownload()
                                    }
                                }
                            },
                            Modifier.fillMaxSize().zIndex(999f),
                        )
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent() calls return this intent rather than the one that
        // created the activity.
        setIntent(intent)
        dispatchVolatileNotificationIntent(intent)
        dispatchGroupInviteIntent(intent)
        dispatchDeviceLinkIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Cleared here and set again in onResume, so the update view model never holds a paused
        // activity.
        updateViewModel.hostActivity = null
        // App-lock time is recorded only when isAccountReady() is false and the lock is enabled.
        // It goes into AppLockState and, through commit(), synchronously into prefs before onPause
        // returns.
        if (!viewModel.isAccountReady()) {
            val appCtx = viewModel.appContext
            if (appCtx != null && AppLockPrefs.isEnabled(appCtx)) {
                val now = System.currentTimeMillis()
                AppLockState.lastBackground = System.currentTimeMillis()
                AppLockPrefs.prefs(appCtx).edit().putLong("app_lock_last_background", now).commit()
            }
            // Cancelled here only in this branch; onStop cancels it in every case.
            viewModel.foregroundJob?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        NotificationHelper2.updateBadgeCount(applicationContext)
        ZionLicenseLifecycle.pingIfLicensed(this)
        updateViewModel.hostActivity = this
        val application: Application = updateViewModel.getApplication()
        // After returning from the unknown-sources setting, the install resumes if the permission
        // is now granted and an update is still kept. Otherwise a fresh check runs.
        if (updateViewModel.mutableState.value is UnknownSourcesState) {
            if (application.packageManager.canRequestPackageInstalls() && updateViewModel.pendingUpdate != null) {
                updateViewModel.installRequested = true
                updateViewModel.continueInstall()
            } else {
                updateViewModel.checkForUpdate()
            }
        } else {
            updateViewModel.checkForUpdate()
        }

        viewModel.onForeground()
        // The whole resync runs only when isAccountReady() is false and a non-blank phone is set.
        // It further needs sync not to be paused and an app context.
        if (!viewModel.isAccountReady()) {
            val phone = viewModel.phone
            if (phone != null && !phone.isBlank()) {
                viewModel.ensureSession()
                viewModel.viewModelScope.launch { viewModel.refreshAccount() }
                if (!viewModel.isSyncPaused()) {
                    val ctx = viewModel.appContext
                    if (ctx != null) {
                        viewModel.ensureConnected()
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.syncOnResume(ctx) }
                        // Screen, presence and accountId are read on the main thread before the IO
                        // coroutine starts.
                        val screen = viewModel.currentScreen()
                        val presence = viewModel.presenceLabel().lowercase(Locale.ROOT)
                        val accountId = viewModel.accountId
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.publishPresence(ctx, screen, presence, accountId)
                        }
                        viewModel.scheduleSync()
                        NotificationHelper2.updateBadgeCount(ctx)
                        if (!StoreEntitlement.isLicenseCached()) {
                            viewModel.refreshEntitlement()
                        }
                        // On the chat screen, the open chat is kept only for a peer that is still
                        // valid; otherwise it is closed.
                        if (viewModel.currentScreen() == ChatType.CHAT) {
                            val peer = viewModel.currentChatPeer().trim().lowercase(Locale.ROOT)
                            val peerApi = if (!peer.isBlank()) {
                                // An empty peer gives an empty api id, so pairPending is false.
                                ChatKeys.resolveApiContactId(ctx, viewModel.accountId, peer)
                            } else {
                                ""
                            }
                            val pairPending = !peerApi.isBlank() &&
                                ZionPairingManager.get(ctx).findByContactId(peerApi) != null
                            val tempLane = ChatKeys.isTempLane(peer)
                            val sessionReady = ZionSyncClient.hasSession(peer) &&
                                ZionSyncClient.session(ctx, peer)?.isEstablished() == true
                            val normalizedPeer = peer.trim().lowercase(Locale.ROOT)
                            // Example: peer "bob" with no pending pairing, no temp lane, no
                            // established session and no block fails every check, so closeChat()
                            // runs.
                            val validPrivatePeer = normalizedPeer == "zion" ||
                                pairPending ||
                                tempLane ||
                                sessionReady ||
                                BlockStore.isBlocked(ctx, viewModel.accountId, peer)
                            if (!peer.isBlank() && validPrivatePeer) {
                                var useFcm = true
                                // 0 is ConnectionResult.SUCCESS. On first use "use_fcm" is stored
                                // as true; after that the stored value decides. Without Play
                                // services the value is false and the prefs are not touched.
                                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == 0) {
                                    val prefs = ctx.getSharedPreferences("zion_push_prefs", Context.MODE_PRIVATE)
                                    if (!prefs.contains("use_fcm")) {
                                        prefs.putBooleanNow("use_fcm", true)
                                    } else {
                                        useFcm = prefs.getBoolean("use_fcm", true)
                                    }
                                } else {
                                    useFcm = false
                                }
                                if (useFcm) {
                                    ChatHistory.markUsed(viewModel.accountId, peer)
                                } else {
                                    ChatRowRepository.markRead(ctx, viewModel.accountId, peer)
                                }
                                viewModel.clearChatNotifications()
                            } else {
                                viewModel.closeChat()
                            }
                        } else {
                            // On any screen other than CHAT, notifications are cleared and the
                            // conversation list is refreshed as if the user had asked.
                            viewModel.clearChatNotifications()
                            viewModel.refreshConversations(userInitiated = true)
                        }
                    }
                }
            }
        }
        // Unlike the block above, these run on every resume, whatever the account state.
        viewModel.flushOutbox()
        viewModel.refreshEntitlement()
        ZionMessageService.start(this)
        ZionMessageService.startSyncService(this)
        requestNotificationsIfNeeded()
        // Keep-alive starts whenever the user is subscribed.
        if (viewModel.isSubscribed()) {
            viewModel.ensureConnected()
            viewModel.startListening()
            ZionKeepAliveService.start(this)
        }
        // Same replay as flushPendingNotificationTap. Whichever runs first clears the tap, and the
        // other then finds null.
        pendingNotificationTap?.takeIf { viewModel.isSubscribed() }?.let { tap ->
            dispatchVolatileNotificationPayload(tap.peer, tap.volatilePayload, tap.volatileFrom)
            dispatchGroupInvitePayload(tap.groupInviteId)
            pendingNotificationTap = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Set true here and false in onStop, so it tracks whether the activity is started.
        FlagSetter.flag = true
    }

    override fun onStop() {
        super.onStop()
        // Reset so the next return to the front may ask for the notification permission again.
        notificationsAsked = false
        FlagSetter.flag = false
        if (ZionSyncClient.initialized) {
            // Checked first so that onStop never starts the sync client. Only the listener is
            // cleared; the connection stays.
            ZionSyncClient.connection().messageListener = null
        }
        viewModel.foregroundJob?.cancel()
        val ctx = viewModel.appContext
        // Sync-on-stop and the badge update need an app context and a non-blank account id.
        if (ctx != null && !viewModel.accountId.isBlank()) {
            // Runs in viewModelScope on IO, so the sync continues after the activity stops.
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.syncOnStop(ctx) }
            val total = ChatRowRepository.countItems(ctx, viewModel.accountId)
            if (FlagSetter.flag) {
                NotificationHelper2.updateBadgeCount(ctx, total)
                return
            }
            NotificationHelper2.refreshBadge(ctx.applicationContext, total)
        }
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Intent extra keys for notification intents. dispatchVolatileNotificationIntent reads
         * EXTRA_OPEN_PEER as the fallback peer key, and also EXTRA_VOLATILE_PAYLOAD and
         * EXTRA_VOLATILE_FROM.
         */
        const val EXTRA_OPEN_PEER = "com.bravirel.app.OPEN_PEER"
        const val EXTRA_VOLATILE_PAYLOAD = "volatile_payload"
        const val EXTRA_VOLATILE_FROM = "volatile_from"
        const val EXTRA_VOLATILE_MSG_ID = "com.bravirel.app.VOLATILE_MSG_ID"
    }
}
