@file:JvmName("SettingsScreenKt")

package zion.internal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionContact
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.core.crypto.TotpManager

/** Settings: your ID, language, theme, privacy switches, Tor, app lock and PIN, two-factor, recovery answer, unpairing, licence code, device link, the media gallery and the user manual; back returns to the chat list. */
@Composable
fun SettingsScreen(viewModel: ChatViewModel) {
    val context = LocalContext.current
    // The user manual opens over the settings and its back returns here.
    var manualOpen by remember { mutableStateOf(false) }
    if (manualOpen) {
        UserManualScreen(onBack = { manualOpen = false })
        return
    }
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        ScreenHeader(stringResource(zionTheme().strings.settingsLabel)) { viewModel.screenState.value = LaunchState.CHATS }
        YourIdRow(viewModel.accountId, Modifier.padding(horizontal = 16.dp))
        // The settings' result or error line (setStatusMessage).
        viewModel.statusMessage.value?.let { Text(it, color = zionColors().text, modifier = Modifier.padding(horizontal = 16.dp)) }
        ScreenRow(stringResource(R.string.settings_row_language)) { viewModel.appLockEnabled.value = true }
        ScreenRow(stringResource(R.string.settings_row_theme)) { viewModel.isLoading.value = true }
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_secure_screen),
                subtitle = stringResource(R.string.settings_row_secure_screen_hint),
                checked = viewModel.secureScreenEnabled.value,
                onToggle = {
                    ActionHandler2(viewModel, 20).invoke(!viewModel.secureScreenEnabled.value)
                    // ZionApp applies the flag only when it recomposes: here it follows the switch at once.
                    (context as? PushChannel)?.let { viewModel.syncWindowFlags(it) }
                },
            )
            // The other privacy switches, each stored by its ActionHandler2 kind (25 matrix rain, 26 wipe on
            // logout, 28 allows external links, any other kind keeps offline messages for seven days and renews the
            // session) or, for media from contacts, ViewModelActions kind 1.
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_matrix_rain),
                subtitle = stringResource(R.string.settings_row_matrix_rain_hint),
                checked = viewModel.matrixRainEnabled.value,
                onToggle = { ActionHandler2(viewModel, 25).invoke(!viewModel.matrixRainEnabled.value) },
            )
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_wipe_on_logout),
                subtitle = stringResource(R.string.settings_row_wipe_on_logout_hint),
                checked = viewModel.wipeOnLogoutEnabled.value,
                onToggle = { ActionHandler2(viewModel, 26).invoke(!viewModel.wipeOnLogoutEnabled.value) },
            )
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_external_links),
                subtitle = stringResource(R.string.settings_row_external_links_hint),
                checked = !viewModel.blockExternalLinks.value,
                onToggle = { ActionHandler2(viewModel, 28).invoke(viewModel.blockExternalLinks.value) },
            )
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_conserve_offline),
                subtitle = stringResource(R.string.settings_row_conserve_offline_hint),
                checked = viewModel.conserveOfflineMessages.value,
                onToggle = { ActionHandler2(viewModel, 29).invoke(!viewModel.conserveOfflineMessages.value) },
            )
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_media_downloads),
                subtitle = stringResource(R.string.settings_row_media_downloads_hint),
                checked = viewModel.mediaEnabled.value,
                onToggle = { ViewModelActions(viewModel, 1).invoke(!viewModel.mediaEnabled.value) },
            )
            // Groups (off by default): ViewModelActions kind 0 stores the switch and, on, reads the groups; the home's
            // "New group" asks it.
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_groups),
                subtitle = stringResource(R.string.settings_row_groups_hint),
                checked = viewModel.blocked.value,
                onToggle = { ViewModelActions(viewModel, 0).invoke(!viewModel.blocked.value) },
            )
            // The Tor switch: ProxyApplyCoroutine applies it (Tor started, or stopped by a TorProxyTask); a
            // failed apply turns the switch and the setting off again.
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_tor),
                subtitle = stringResource(R.string.tor_enable_dialog_body),
                checked = viewModel.torRoutingOn.value,
                onToggle = {
                    val on = !viewModel.torRoutingOn.value
                    viewModel.setNotificationsMuted(on)
                    CoroutineUtils.launch(viewModel.viewModelScope, null, null, ProxyApplyCoroutine(context, null, viewModel, on), 3)
                },
            )
            TorPrivacyBatteryNotice(visible = viewModel.torRoutingOn.value)
            // The app lock as ActionHandler2 runs it: kind 21 turns it on (while no PIN is stored it only asks
            // for the PIN setup) or off, which also turns biometric unlock off; kind 22 locks after idle minutes.
            // The switch follows the lock's state, which a saved PIN (SettingsClickAction kind 5) turns on too.
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_app_lock),
                subtitle = stringResource(R.string.settings_row_app_lock_hint),
                checked = viewModel.isAppLockEnabled(),
                onToggle = { ActionHandler2(viewModel, 21).invoke(!viewModel.isAppLockEnabled()) },
            )
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_idle_lock),
                subtitle = stringResource(R.string.settings_row_idle_lock_hint),
                checked = viewModel.appLockIdleEnabled.value,
                onToggle = { ActionHandler2(viewModel, 22).invoke(!viewModel.appLockIdleEnabled.value) },
            )
            // Biometric unlock: turning it on shows the privacy note first; its accept button does
            // SettingsActionHandler kind 15, once the device was asked whether it can (the check AppLockScreen makes).
            // Off turns only biometrics off.
            val biometricNote = remember { mutableStateOf(false) }
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_biometric),
                subtitle = stringResource(R.string.settings_row_biometric_hint),
                checked = viewModel.biometricEnabled.value,
                onToggle = {
                    if (viewModel.biometricEnabled.value) {
                        AppLockPrefs.setBiometricEnabled(context, false)
                        viewModel.biometricEnabled.value = false
                    } else {
                        biometricNote.value = true
                    }
                },
            )
            if (biometricNote.value) {
                Text(stringResource(R.string.biometric_privacy_title), color = zionColors().text)
                Text(stringResource(R.string.biometric_privacy_body), color = zionColors().text)
                ScreenRow(stringResource(R.string.biometric_privacy_accept)) {
                    viewModel.biometricSupported.value = androidx.biometric.BiometricManager.from(context).canAuthenticate(
                        androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG or
                            androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    ) == androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
                    SettingsActionHandler(viewModel, biometricNote, 15).invoke()
                }
            }
            // The PIN: set while the lock asks for its setup, or changed; SettingsClickAction kind 5 saves it
            // (4 to 8 digits, typed twice), kind 6 cancels a change, kind 7 starts one.
            if (viewModel.lockSetupVisible.value || viewModel.isRecovered.value) {
                OutlinedTextField(value = viewModel.chatState2.value, onValueChange = { viewModel.chatState2.value = it },
                    label = { Text(stringResource(R.string.field_app_lock_pin)) })
                OutlinedTextField(value = viewModel.syncState.value, onValueChange = { viewModel.syncState.value = it },
                    label = { Text(stringResource(R.string.field_app_lock_pin_confirm)) })
                ScreenRow(stringResource(R.string.button_save_pin)) { SettingsClickAction(viewModel, 5).invoke() }
                ScreenRow(stringResource(R.string.button_cancel)) { SettingsClickAction(viewModel, 6).invoke() }
            } else if (viewModel.isAppLockEnabled()) {
                ScreenRow(stringResource(R.string.button_change_pin)) { SettingsClickAction(viewModel, 7).invoke() }
            }
            // Two-factor: the switch does DispatchingLambda kind 28's steps (that file stays out); the code the
            // authenticator shows is checked and the secret stored by SettingsClickAction kind 3, kind 4 cancels.
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_two_factor),
                subtitle = stringResource(R.string.settings_row_two_factor_hint),
                checked = viewModel.isPinned.value || viewModel.entitlementState.value,
                onToggle = { toggleTwoFactor(viewModel, context, !(viewModel.isPinned.value || viewModel.entitlementState.value)) },
            )
            if (viewModel.entitlementState.value) {
                OutlinedTextField(value = viewModel.nickname.value, onValueChange = { viewModel.nickname.value = it },
                    label = { Text(stringResource(R.string.field_totp)) })
                ScreenRow(stringResource(R.string.button_enable_2fa)) { SettingsClickAction(viewModel, 3).invoke() }
                ScreenRow(stringResource(R.string.button_cancel)) { SettingsClickAction(viewModel, 4).invoke() }
            }
            // The recovery question and answer of the password reset, saved by SettingsClickAction kind 1; changing
            // a stored one asks for its current answer first.
            OutlinedTextField(value = viewModel.activeAccount2.value, onValueChange = { viewModel.activeAccount2.value = it },
                label = { Text(stringResource(R.string.field_recovery_question)) })
            OutlinedTextField(value = viewModel.detailText.value, onValueChange = { viewModel.detailText.value = it },
                label = { Text(stringResource(R.string.reset_password_codephrase_hint)) })
            if (viewModel.accountEmail.value.isNotBlank()) {
                OutlinedTextField(value = viewModel.draftSaved.value, onValueChange = { viewModel.draftSaved.value = it },
                    label = { Text(stringResource(R.string.recovery_current_answer_label)) })
            }
            ScreenRow(stringResource(R.string.button_save)) { SettingsClickAction(viewModel, 1).invoke() }
            // Unpair: a paired contact picked from the list is removed as LambdaDispatcher2 kind 23 does it (that
            // file stays out): ZionPairingManager.unpairContactFromSettings, the open chat read again, the pick cleared.
            val unpairPick = remember { mutableStateOf<ZionContact?>(null) }
            val paired = remember(unpairPick.value) { ZionPairingManager.get(context).listContacts() }
            if (paired.isNotEmpty()) Text(stringResource(R.string.manual_art_unpair_title), color = zionColors().textSecondary)
            paired.forEach { contact ->
                ScreenRow(contact.displayName()) { unpairPick.value = contact }
                if (unpairPick.value == contact) ScreenRow(stringResource(R.string.button_unpair_contact)) {
                    val id = contact.contactId.trim()
                    if (id.isNotBlank()) {
                        ZionPairingManager.get(context).unpairContactFromSettings(id)
                        viewModel.reloadChat()
                    }
                    unpairPick.value = null
                }
            }
        }
        // The licence code: ChatViewModel.activateLicense sends it to the licence server; on success the
        // entitlement is read again, else the status line says the activation failed.
        var licenceCode by remember { mutableStateOf("") }
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            OutlinedTextField(value = licenceCode, onValueChange = { licenceCode = it },
                label = { Text(stringResource(R.string.license_code_placeholder)) })
        }
        ScreenRow(stringResource(R.string.license_activate_button)) {
            val code = licenceCode.trim()
            if (code.isEmpty()) {
                viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.license_code_required))
            } else {
                viewModel.viewModelScope.launch {
                    if (viewModel.activateLicense(code)) {
                        viewModel.setStatusMessage(null)
                        viewModel.refreshEntitlement()
                    } else {
                        viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.license_activation_error))
                    }
                }
            }
        }
        // The stored licence code: copy puts it on the clipboard; unbind releases this device at the licence
        // server (ZionLicenseLifecycle.releaseIfLicensed, which does nothing while no licence is stored).
        ScreenRow(stringResource(R.string.settings_license_copy)) {
            LicenseSync.getLicenseCode(context)?.let { code ->
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                clipboard.setPrimaryClip(android.content.ClipData.newPlainText("license", code))
            }
        }
        ScreenRow(stringResource(R.string.settings_license_unbind_button)) {
            viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                com.bravirel.app.license.ZionLicenseLifecycle.releaseIfLicensed(context)
            }
        }
        // Renew the Play subscription: the action waits in pendingAction until BackgroundTask kind 3 runs it with
        // the activity (Play Billing connects, CallbackAdapter kind 6 launches the purchase of the first offer).
        ScreenRow(stringResource(R.string.store_renew_subscription_button)) { viewModel.pendingAction.value = true }
        val host = context as? android.app.Activity
        androidx.compose.runtime.LaunchedEffect(viewModel.pendingAction.value) {
            if (host != null) CoroutineUtils.launch(this, null, null, BackgroundTask(viewModel, host, null, 3), 3)
        }
        // Link a new device (SettingsClickAction kind 8): the scan screen takes the code of the other device.
        ScreenRow(stringResource(R.string.device_link_open_scanner)) { SettingsClickAction(viewModel, 8).invoke() }
        // Notifications and push: on/off (ActionHandler2 kind 27), the transport (FCM or keep-alive), the message sound
        // (14) and its volume (15); a test notification (SettingsClickAction 10), the system's notification settings (11)
        // and the wake token's registration (18).
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            Text(stringResource(R.string.settings_row_notifications), color = zionColors().text)
            NotificationOnOffControl(isOn = viewModel.pushEnabled.value, onChange = { ActionHandler2(viewModel, 27).invoke(it) })
            FcmToggleSection()
            KeepAliveToggleSection()
            ZionSwitchRow(
                title = stringResource(R.string.settings_row_arrival_sound),
                subtitle = stringResource(R.string.settings_row_arrival_sound_hint),
                checked = viewModel.arrivalSoundEnabled.value,
                onToggle = { ActionHandler2(viewModel, 14).invoke(!viewModel.arrivalSoundEnabled.value) },
            )
            androidx.compose.material3.Slider(value = viewModel.arrivalSoundVolume.value.toFloat(), onValueChange = { ActionHandler2(viewModel, 15).invoke(it) }, valueRange = 0f..100f)
        }
        ScreenRow(stringResource(R.string.button_test_chat_arrival_sound)) { viewModel.playArrivalSound() }
        ScreenRow(stringResource(R.string.button_test_notification)) { SettingsClickAction(viewModel, 10).invoke() }
        ScreenRow(stringResource(R.string.button_open_notification_settings)) { SettingsClickAction(viewModel, 11).invoke() }
        ScreenRow(stringResource(R.string.settings_row_wake_register)) { SettingsClickAction(viewModel, 18).invoke() }
        // Wake a contact by its code: SettingsActionHandler kind 7 wakes the current peer, which this field names.
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            OutlinedTextField(value = viewModel.currentPeerState.value, onValueChange = { viewModel.currentPeerState.value = it },
                label = { Text(stringResource(R.string.pairing_zn_label)) })
        }
        val wakeAsked = remember { mutableStateOf<Any?>(null) }
        ScreenRow(stringResource(R.string.settings_row_wake_peer)) { SettingsActionHandler(viewModel, wakeAsked, 7).invoke() }
        // The chat backup under a passphrase: export writes it where the system's picker says (uploadFileFromUri),
        // import reads a picked one (restoreFromUri); the result or its error is the status line.
        var passphrase by remember { mutableStateOf("") }
        val backupName = stringResource(R.string.backup_default_filename)
        val exportPicker = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
            if (uri != null) viewModel.viewModelScope.launch { uploadFileFromUri(viewModel, context, viewModel.activeChatId, uri, passphrase, backupName) }
        }
        val importPicker = androidx.activity.compose.rememberLauncherForActivityResult(androidx.activity.result.contract.ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) viewModel.viewModelScope.launch { restoreFromUri(viewModel, context, viewModel.activeChatId, uri, passphrase) }
        }
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            OutlinedTextField(value = passphrase, onValueChange = { passphrase = it }, label = { Text("Passphrase") },
                visualTransformation = androidx.compose.ui.text.input.PasswordVisualTransformation())
        }
        ScreenRow(stringResource(R.string.button_export_backup)) { exportPicker.launch(backupName) }
        ScreenRow(stringResource(R.string.button_import_backup)) { importPicker.launch(arrayOf("*/*")) }
        // Donate: the page the subscription names, else the fixed one (LambdaDispatcher2 kind 24's steps).
        ScreenRow(stringResource(R.string.settings_row_donate)) {
            val page = viewModel.subscriptionStatus.value.donateUrl ?: com.bravirel.core.ZionServer.DONATE_URL
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(page))) }
        }
        Column(modifier = Modifier.padding(16.dp)) { UgcSafetySection() }
        ScreenRow(stringResource(R.string.settings_row_media_gallery)) { viewModel.screenState.value = LaunchState.MEDIA_GALLERY }
        // Wipe local data (SettingsActionHandler kind 16) and exit (kind 10, the view model's wipeAllData):
        // both end on the first-launch screen with the local stores cleared.
        val wipeAsked = remember { mutableStateOf(false) }
        ScreenRow(stringResource(R.string.button_wipe_local_data)) { SettingsActionHandler(viewModel, wipeAsked, 16).invoke() }
        ScreenRow(stringResource(R.string.button_exit)) { SettingsActionHandler(viewModel, wipeAsked, 10).invoke() }
        Column(modifier = Modifier.padding(16.dp)) { UserManualEntryCard(onClick = { manualOpen = true }) }
    }
}

/**
 * The two-factor switch, as DispatchingLambda kind 28 does it: on, a new secret waits in [ChatViewModel.peerLabel]
 * and the authenticator app (any app when it is missing) opens its setup link; off, the stored secret is removed.
 */
private fun toggleTwoFactor(viewModel: ChatViewModel, context: Context, on: Boolean) {
    val store = IdentityStore.getInstance(viewModel.appContext)
    if (on) {
        val secret = TotpManager.generateSecret()
        viewModel.peerLabel = secret
        viewModel.entitlementState.value = true
        viewModel.nickname.value = ""
        viewModel.setStatusMessage(null)
        val uri = Uri.parse(TotpManager.buildZionAuthUri(store.accountId().ifBlank { "zion" }, secret))
        val opened = runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri).setPackage("com.zionyx.authenticator")) }
        if (opened.isFailure) runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
    } else {
        store.prefs.edit().remove("zion_totp_secret").apply()
        viewModel.isPinned.value = false
        viewModel.entitlementState.value = false
        viewModel.nickname.value = ""
        viewModel.peerLabel = null
        viewModel.setStatusMessage(null)
        viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.status_2fa_disabled))
    }
}

/** The settings screen as ChatActionHandler kind 0 draws it (its composable lambda returns Unit). */
@Composable
fun createSessionSettingsAction(viewModel: ChatViewModel): Any {
    SettingsScreen(viewModel)
    return Unit
}

/** The language row as ChatActionHandler kind 1 draws it: opens the language picker. */
@Composable
fun createSettingsLanguageAction(viewModel: ChatViewModel): Any {
    ScreenRow(stringResource(R.string.settings_row_language)) { viewModel.appLockEnabled.value = true }
    return Unit
}
