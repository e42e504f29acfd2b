/*
 * Routes UI callbacks into ChatViewModel. Each instance is fixed to one kind at construction, and
 * invoke casts its argument to the type that kind expects. Most kinds write text or a toggle into
 * a view-model MutableState, often clearing the status message. Settings toggles also persist the
 * value to preferences, and a few kinds launch coroutines on the view-model scope. Every kind
 * returns Unit except 4. Kinds that need appContext do nothing at all when it is null.
 */
package zion.internal;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * An unknown kind, 29 and above or a negative one, reaches the default branch, which handles the
 * conserve-offline-messages toggle.
 */
public final class ActionHandler2 implements Function1 {
    public final int kind;
    public final ChatViewModel viewModel;

    public ActionHandler2(ChatViewModel chatViewModel, int kind) {
        this.kind = kind;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                // Keeps only the digit characters before the length limit. For example, "12-34
                // ab56" becomes "123456", then StringUtils.take(8, ...) bounds it. Kinds 9 and 19
                // do the same for aliasInput and nicknameInput.
                String s = (String) obj;
                StringBuilder builder = new StringBuilder();
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char charAt = s.charAt(i);
                    if (Character.isDigit(charAt)) {
                        builder.append(charAt);
                    }
                }
                String digits = StringUtils.take(8, builder.toString());
                this.viewModel.pairingCode.setValue(digits);
                return Unit.INSTANCE;
            }
            case 1:
                // Kinds 1 and 2 behave identically; both forward the scanned text unchanged.
                this.viewModel.setScannedCode((String) obj);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.setScannedCode((String) obj);
                return Unit.INSTANCE;
            case 3:
                this.viewModel.setStatusMessage((String) obj);
                return Unit.INSTANCE;
            case 4:
                // The only kind that returns a ScreenDisposer instead of Unit.
                this.viewModel.onScreenVisible();
                return new ScreenDisposer(this.viewModel, 2);
            case 5:
                // The Long argument is paired with the conversation id current when the callback
                // fires.
                this.viewModel.updateNotifications(this.viewModel.currentConversationId(), (Long) obj);
                return Unit.INSTANCE;
            case 6:
                // Kinds 6, 7, 8 and 16 to 18 store the raw text and clear any status message on
                // every edit. Kinds 23 and 24 store text but leave the status message as it is.
                this.viewModel.challengeInput.setValue((String) obj);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            case 7:
                this.viewModel.ipInput.setValue((String) obj);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            case 8:
                this.viewModel.portInput.setValue((String) obj);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            case 9: {
                String s = (String) obj;
                StringBuilder builder = new StringBuilder();
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char charAt = s.charAt(i);
                    if (Character.isDigit(charAt)) {
                        builder.append(charAt);
                    }
                }
                String digits = StringUtils.take(8, builder.toString());
                this.viewModel.aliasInput.setValue(digits);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            }
            case 10: {
                Uri uri = (Uri) obj;
                // A null Uri, a missing appContext or a decode already in progress makes this a
                // no-op.
                if (uri != null) {
                    Context context = this.viewModel.appContext;
                    if (context != null && !this.viewModel.isQrDecoding()) {
                        // The decoding flag is set before the coroutine starts, so a second pick
                        // arriving meanwhile is dropped by the check above.
                        this.viewModel.setQrDecoding(true);
                        this.viewModel.setQrError(null);
                        this.viewModel.setQrStatus("[DECODING QR...]");
                        CoroutineUtils.launch(ViewModelKt.getViewModelScope(this.viewModel), null, null,
                                new TaskCoroutine(this.viewModel, context, uri, null, 8), 3);
                    }
                }
                return Unit.INSTANCE;
            }
            case 11: {
                String s = (String) obj;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    // The value is persisted through SelectionStore before the state changes.
                    // Without appContext, neither happens.
                    SelectionStore.store(context, s);
                    this.viewModel.selectedValue.setValue(s);
                }
                return Unit.INSTANCE;
            }
            case 12:
                // Only true launches the NotificationTask; false does nothing.
                if ((Boolean) obj) {
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(this.viewModel), null, null,
                            new NotificationTask(this.viewModel, null, 2), 3);
                }
                return Unit.INSTANCE;
            case 13: {
                String s = (String) obj;
                // Trim and strip all line breaks
                String cleaned = StringJvmUtils.replace(
                        StringJvmUtils.replace(StringUtils.trim(s).toString(), "\n", ""), "\r", "");
                // For example, " ab\r\ncd " is trimmed, loses the \n and then the \r, and is
                // stored as "abcd".
                this.viewModel.peerIdInput.setValue(cleaned);
                return Unit.INSTANCE;
            }
            case 14: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.arrivalSoundEnabled.setValue(value);
                    ComposeStrings.putBoolean(ContactStore.of(context).prefs, "chat_arrival_sound_enabled", enabled);
                    // Turning the sound on also plays it once right away. Turning it off only
                    // stores the flag.
                    if (enabled) {
                        this.viewModel.playArrivalSound();
                    }
                }
                return Unit.INSTANCE;
            }
            case 15: {
                // The cast truncates toward zero, so 42.9 becomes 42. ArrayRanges.clamp then
                // bounds the value to 0..100 for both the state and the stored
                // chat_arrival_sound_volume.
                int volume = (int) ((Float) obj).floatValue();
                Context context = this.viewModel.appContext;
                if (context != null) {
                    int clamped = ArrayRanges.clamp(volume, 0, 100);
                    this.viewModel.arrivalSoundVolume.setValue(clamped);
                    ContactStore.of(context).prefs.edit()
                            .putInt("chat_arrival_sound_volume", ArrayRanges.clamp(clamped, 0, 100)).apply();
                }
                return Unit.INSTANCE;
            }
            case 16:
                this.viewModel.draftInput.setValue((String) obj);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            case 17:
                this.viewModel.accountInput.setValue((String) obj);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            case 18:
                this.viewModel.detailInput.setValue((String) obj);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            case 19: {
                String s = (String) obj;
                StringBuilder builder = new StringBuilder();
                int length = s.length();
                for (int i = 0; i < length; i++) {
                    char charAt = s.charAt(i);
                    if (Character.isDigit(charAt)) {
                        builder.append(charAt);
                    }
                }
                String digits = StringUtils.take(8, builder.toString());
                this.viewModel.nicknameInput.setValue(digits);
                this.viewModel.setStatusMessage(null);
                return Unit.INSTANCE;
            }
            case 20: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.secureScreenEnabled.setValue(value);
                    ComposeStrings.putBoolean(ContactStore.of(context).prefs, "secure_screen", enabled);
                }
                return Unit.INSTANCE;
            }
            case 21: {
                MutableState lockSetupRequested = this.viewModel.lockSetupRequested;
                MutableState lockSetupVisible = this.viewModel.lockSetupVisible;
                boolean enabled = (Boolean) obj;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    // Enabling without stored credentials does not turn the lock on. Instead it
                    // opens setup by raising lockSetupVisible and lockSetupRequested, with
                    // lockSetupBusy set to false.
                    if (enabled) {
                        if (!AppLockPrefs.hasCredentials(context)) {
                            Boolean value = Boolean.TRUE;
                            lockSetupVisible.setValue(value);
                            lockSetupRequested.setValue(value);
                            this.viewModel.lockSetupBusy.setValue(Boolean.FALSE);
                        } else {
                            // With credentials present, the flag is persisted and mirrored and
                            // setup is closed. AppLockState is unlocked and the idle timer
                            // restarted, so turning the lock on leaves the current session
                            // unlocked.
                            AppLockPrefs.setLockEnabled(context, true);
                            this.viewModel.setAppLockEnabled(true);
                            Boolean value = Boolean.FALSE;
                            lockSetupVisible.setValue(value);
                            lockSetupRequested.setValue(value);
                            AppLockState.unlock();
                            this.viewModel.restartIdleTimer();
                            this.viewModel.setStatusMessage(null);
                        }
                    } else {
                        // Disabling the lock also disables biometric unlock, both on disk and in
                        // state. It clears appLocked so any locked screen is released.
                        AppLockPrefs.setLockEnabled(context, false);
                        AppLockPrefs.setBiometricEnabled(context, false);
                        this.viewModel.setAppLockEnabled(false);
                        MutableState biometricEnabled = this.viewModel.biometricEnabled;
                        Boolean value = Boolean.FALSE;
                        biometricEnabled.setValue(value);
                        lockSetupVisible.setValue(value);
                        lockSetupRequested.setValue(value);
                        this.viewModel.appLocked.setValue(value);
                        this.viewModel.setStatusMessage(null);
                    }
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.appLockIdleEnabled.setValue(value);
                    Context applicationContext = context.getApplicationContext();
                    // Written with commit, which is synchronous, into the encrypted
                    // zion_settings_enc file rather than the ContactStore prefs.
                    EncryptedPrefsStore.getPrefs(applicationContext, "zion_settings_enc").edit()
                            .putBoolean("app_lock_idle_enabled", enabled).commit();
                    if (!enabled) {
                        boolean locked = AppLockState.locked;
                        // Turning idle locking off moves AppLockState.lastTimestamp to the current
                        // time.
                        AppLockState.lastTimestamp = System.currentTimeMillis();
                    }
                    // The idle timer runs only when both idle locking and app lock are on. Any
                    // other combination cancels idleTimerJob if one exists.
                    if (enabled && this.viewModel.isAppLockEnabled()) {
                        this.viewModel.restartIdleTimer();
                    } else {
                        Job job = this.viewModel.idleTimerJob;
                        if (job != null) {
                            job.cancel(null);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 23:
                this.viewModel.syncInput.setValue((String) obj);
                return Unit.INSTANCE;
            case 24:
                this.viewModel.syncResetInput.setValue((String) obj);
                return Unit.INSTANCE;
            case 25: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.matrixRainEnabled.setValue(value);
                    ComposeStrings.putBoolean(ContactStore.of(context).prefs, "matrix_rain_enabled", enabled);
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.wipeOnLogoutEnabled.setValue(value);
                    ComposeStrings.putBoolean(ContactStore.of(context).prefs, "wipe_on_logout", enabled);
                }
                return Unit.INSTANCE;
            }
            case 27: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.pushEnabled.setValue(value);
                    Context applicationContext = context.getApplicationContext();
                    // The push flag goes to the encrypted zion_identity_enc file.
                    // refreshPushRegistration is called only after the edit is applied.
                    EncryptedPrefsStore.getPrefs(applicationContext, "zion_identity_enc").edit()
                            .putBoolean("zion_push_enabled", enabled).apply();
                    this.viewModel.refreshPushRegistration();
                }
                return Unit.INSTANCE;
            }
            case 28: {
                // The toggle allows links, so the stored flag is its inverse
                boolean block = !(Boolean) obj;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.blockExternalLinks.setValue(block);
                    // For example, switching the toggle on stores block_external_links as false.
                    ComposeStrings.putBoolean(ContactStore.of(context).prefs, "block_external_links", block);
                }
                return Unit.INSTANCE;
            }
            default: {
                Boolean value = (Boolean) obj;
                boolean enabled = value;
                Context context = this.viewModel.appContext;
                if (context != null) {
                    this.viewModel.conserveOfflineMessages.setValue(value);
                    // The flag is stored with apply before ContextTask is launched on
                    // IoDispatcher.dispatcher with appContext.
                    ContactStore.of(context).prefs.edit().putBoolean("conserve_offline_messages", enabled).apply();
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this.viewModel);
                    CoroutineDispatcher defaultDispatcher = ThemeDefaults.defaultStyle;
                    CoroutineUtils.launch(viewModelScope, IoDispatcher.dispatcher, null,
                            new ContextTask(context, null, 7), 2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
