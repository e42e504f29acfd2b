/*
 * Dispatches one settings action on the ChatViewModel, chosen by a fixed integer id given at
 * construction. Each branch reads input from the view model's state fields, validates it, writes
 * to preferences where needed and reports through setStatusMessage. Branches that need a Context
 * return silently when appContext is null. Longer work, such as loading the media gallery or
 * registering wake, is launched on viewModelScope instead of running inside invoke.
 */
package zion.internal

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.bravirel.app.R
import com.bravirel.core.crypto.TotpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Azioni on-click/submit delle impostazioni del [ChatViewModel], scelte in base ad [actionId].
 */
class SettingsClickAction(
    private val chatVm: ChatViewModel,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // Ids 0 and 13 run the same three steps: return to the chat list, refresh the active
            // label, then reset the session.
            0 -> {
                chatVm.screenState.value = LaunchState.CHATS
                chatVm.updateActiveChatLabel()
                chatVm.resetSession()
            }
            1 -> {
                val ctx = chatVm.appContext ?: return
                val store = IdentityStore.getInstance(ctx)
                val prefs = store.prefs

                // The value read into email is stored as the recovery question, and phrase is
                // hashed as the answer.
                val email = chatVm.activeAccount2.value.trim()
                val phrase = chatVm.detailText.value.trim()
                if (email.isBlank()) {
                    chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_recovery_question_required))
                    return
                }
                if (phrase.isBlank()) {
                    chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_recovery_answer_required))
                    return
                }

                // An existing recovery counts only when both a non-blank question and a stored
                // answer hash exist; in that case the current answer from draftSaved must verify
                // before anything is overwritten.
                val hasSavedRecovery = store.getRecoveryQuestion()?.isNotBlank() == true && prefs.contains("zion_recovery_answer_hash")
                if (hasSavedRecovery) {
                    val currentAnswer = chatVm.draftSaved.value.trim()
                    if (currentAnswer.isBlank()) {
                        chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_recovery_current_answer_required))
                        return
                    }
                    if (!store.verifyRecoveryAnswer(currentAnswer)) {
                        chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_recovery_answer_wrong))
                        return
                    }
                }

                val emailSafe = email.trim()
                // Lowercasing here means the stored hash covers the lowercase answer, while the
                // question keeps its original case.
                val phraseSafe = phrase.trim().lowercase()
                if (emailSafe.isBlank() || phraseSafe.isBlank()) {
                    reportUnexpectedException("recovery_phrase_blank")
                    return
                }

                // A fresh SecureRandom is handed to the hasher builder along with
                // PasswordHasher.instance, and the resulting string is what gets saved as
                // zion_recovery_answer_hash.
                val salt = java.security.SecureRandom()
                val phraseHash = KeyTemplateBuilder(PasswordHasher.instance, salt, DataCollector(2))
                    .hash(phraseSafe.toCharArray())

                // apply() persists asynchronously, so the UI fields below are updated without
                // waiting for the disk write.
                prefs.edit()
                    .putString("zion_recovery_question", emailSafe)
                    .putString("zion_recovery_answer_hash", phraseHash)
                    .apply()

                chatVm.accountEmail.value = emailSafe
                chatVm.detailText.value = ""
                chatVm.draftSaved.value = ""
                chatVm.setStatusMessage(null)
                // The message tells a first save apart from an update by using hasSavedRecovery,
                // which was computed before the write.
                val message = if (hasSavedRecovery) {
                    chatVm.getLocalizedString(R.string.status_recovery_phrase_updated)
                } else {
                    chatVm.getLocalizedString(R.string.status_recovery_phrase_saved)
                }
                chatVm.setStatusMessage(message)
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
            2 -> {
                val ctx = chatVm.appContext ?: return
                chatVm.unreadCount.value = LanguageRegistry.currentLanguage(ctx)
                chatVm.appLockEnabled.value = true
            }

            3 -> {
                val code = chatVm.nickname.value
                val ctx = chatVm.appContext ?: return
                // The TOTP secret comes from peerLabel and the code from nickname; the code must
                // pass verifySignedCode against the raw secret before anything is stored.
                val secret = chatVm.peerLabel
                if (secret.isNullOrBlank()) {
                    chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_2fa))
                    return
                }
                if (!TotpManager.verifySignedCode(secret, code)) {
                    chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_totp_invalid))
                    return
                }
                val store = IdentityStore.getInstance(ctx)
                // Spaces are removed and letters are uppercased before saving, so a secret typed
                // as "abcd efgh" is stored as "ABCDEFGH".
                val normalizedSecret = secret.replace(" ", "").uppercase()
                if (normalizedSecret.isBlank()) {
                    reportUnexpectedException("totp_secret_blank")
                    return
                }
                store.prefs.edit().putString("zion_totp_secret", normalizedSecret).apply()
                // On success isPinned is set, entitlementState is cleared as in id 4, and the
                // entered code and secret are wiped so they do not stay in state.
                chatVm.isPinned.value = true
                chatVm.entitlementState.value = false
                chatVm.nickname.value = ""
                chatVm.peerLabel = null
                chatVm.setStatusMessage(null)
                chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.status_2fa_enabled))
            }

            // Performs only the cleanup part of id 3: no secret is stored and isPinned is left
            // untouched.
            4 -> {
                chatVm.entitlementState.value = false
                chatVm.nickname.value = ""
                chatVm.peerLabel = null
                chatVm.setStatusMessage(null)
            }
            5 -> {
                val ctx = chatVm.appContext ?: return
                // syncState holds the confirmation and chatState2 holds the PIN, and both are
                // trimmed before the mismatch check.
                val confirmPin = chatVm.syncState.value.trim()
                val pin = chatVm.chatState2.value.trim()
                if (pin != confirmPin) {
                    chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_pin_mismatch))
                    return
                }
                if (!AppLockPrefs.isValidPin(pin)) {
                    // error_pin_length is formatted with 4 and 8 as the length bounds shown to the
                    // user.
                    chatVm.setStatusMessage(chatVm.getStringFormatted(R.string.error_pin_length, 4, 8))
                    return
                }
                val safePin = pin.trim()
                if (!AppLockPrefs.isValidPin(safePin)) {
                    chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_pin_save_failed))
                    return
                }
                // Each PIN gets a new 16-byte random salt, stored as lowercase hex at two
                // characters per byte, which makes 32 characters, next to the hash.
                val salt = ByteArray(16).also { java.security.SecureRandom().nextBytes(it) }
                val hash = AppLockPrefs.hash(safePin, salt)
                // commit() writes synchronously, so the salt and hash are on disk before the lock
                // is enabled and the app is locked below.
                AppLockPrefs.prefs(ctx)
                    .edit()
                    .putString("app_lock_pin_salt", salt.joinToString("") { "%02x".format(it) })
                    .putString("app_lock_pin_hash", hash)
                    .commit()
                AppLockPrefs.setLockEnabled(ctx, true)

                chatVm.setAppLockEnabled(true)
                chatVm.lockSetupVisible.value = false
                chatVm.lockSetupRequested.value = false
                chatVm.isRecovered.value = false
                chatVm.chatState2.value = ""
                chatVm.syncState.value = ""
                chatVm.setStatusMessage(null)
                chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.status_app_lock_pin_set))
                // The app is locked immediately after setup, and only then may polling start.
                AppLockState.lock()
                chatVm.maybeStartPolling()
            }

            // Ids 6 and 7 both clear the PIN fields; they differ in the isRecovered value they
            // set, and 7 also clears the status message.
            6 -> {
                chatVm.isRecovered.value = false
                chatVm.chatState2.value = ""
                chatVm.syncState.value = ""
            }
            7 -> {
                chatVm.isRecovered.value = true
                chatVm.chatState2.value = ""
                chatVm.syncState.value = ""
                chatVm.setStatusMessage(null)
            }
            8 -> chatVm.startDeviceLink(null)
            9 -> chatVm.isOnline.value = true
            10 -> {
                val ctx = chatVm.appContext ?: return
                val title = ctx.getString(R.string.notification_test_sender)
                val body = ctx.getString(R.string.notification_test_body)
                // Posts a test notification with no extra data, then re-reads the notification
                // status.
                NotificationHelper.notifyMessage(ctx, title, body, null)
                chatVm.refreshNotificationStatus()
            }
            11 -> {
                val ctx = chatVm.appContext ?: return
                val appContext = ctx.applicationContext
                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, appContext.packageName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // runCatching swallows a failure to open the system settings screen, and the
                // notification status is refreshed either way.
                runCatching { appContext.startActivity(intent) }
                chatVm.refreshNotificationStatus()
            }
            12 -> {
                val ctx = chatVm.appContext ?: return
                val chatId = chatVm.activeChatId
                // Without an active chat nothing changes; otherwise the loading flag and the
                // gallery screen are set before the IO load is launched.
                if (chatId.isBlank()) return
                chatVm.pairingLinksLoading.value = true
                chatVm.screenState.value = LaunchState.MEDIA_GALLERY
                chatVm.viewModelScope.launch(Dispatchers.IO) {
                    MediaGalleryLoader(ctx, chatId, chatVm).load()
                }
            }
            13 -> {
                chatVm.screenState.value = LaunchState.CHATS
                chatVm.updateActiveChatLabel()
                chatVm.resetSession()
            }
            14 -> {
                val ctx = chatVm.appContext ?: return
                val prefs = ctx.getSharedPreferences("zion_grace_prefs", Context.MODE_PRIVATE)
                // Six hours in milliseconds is 6 * 60 * 60 * 1000 = 21,600,000 ms, which is added
                // to the current time to give grace_hidden_until.
                val hiddenUntil = System.currentTimeMillis() + (6L * 60L * 60L * 1000L)
                prefs.edit().putLong("grace_hidden_until", hiddenUntil).apply()
                chatVm.setSubscribed(false)
            }
            15 -> chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_group_destroy_failed))
            16 -> chatVm.setStatusMessage(chatVm.getLocalizedString(R.string.error_group_leave_failed))
            17 -> {
                // Id 17 and any unknown id both launch CleanupAction on the main dispatcher, with
                // 16 and 18 respectively.
                chatVm.viewModelScope.launch(Dispatchers.Main, block = CleanupAction(chatVm, 16))
            }
            18 -> {
                val ctx = chatVm.appContext ?: return
                // compareAndSet(false, true) means a click while isRunning is already true returns
                // without launching another registration.
                if (!chatVm.isRunning.compareAndSet(false, true)) return
                chatVm.viewModelScope.launch(Dispatchers.IO, block = RegisterTask.registerWake(ctx, chatVm))
            }
            else -> {
                chatVm.viewModelScope.launch(Dispatchers.Main, block = CleanupAction(chatVm, 18))
            }
        }
    }
}
