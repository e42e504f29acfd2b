/*
 * Runs one settings or chat action on a ChatViewModel, chosen by action, with state as the related
 * piece of Compose UI state. For most actions state is a dialog flag that gets reset, to false or
 * to null; a few read it (a password for 11, a PaletteKind for the default) or write a result into
 * it (a history snapshot for 0, a pairing status for 8). Peer ids are trimmed and lowercased with
 * Locale.ROOT before use, and storage work is skipped when appContext is null.
 */
package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.bravirel.app.R;
import com.bravirel.app.crypto.ZionCrypto;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsActionHandler implements Function0 {
    /**
     * Values 0 to 18 each have their own case; any other value saves a palette choice.
     */
    public final int action;
    public final ChatViewModel viewModel;
    /**
     * Its value type differs per action; invoke casts getValue to String for 11 and to PaletteKind
     * for the default.
     */
    public final MutableState state;

    public SettingsActionHandler(ChatViewModel viewModel, MutableState mutableState, int i) {
        this.action = i;
        this.viewModel = viewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0:
                ChatViewModel chatViewModel = this.viewModel;
                MutableState mutableState = this.state;
                SnapshotStateList snapshotStateList = chatViewModel.backupHistory;
                // An empty history leaves state unchanged, so nothing is set for it.
                if (!snapshotStateList.isEmpty()) {
                    mutableState.setValue(new HistoryList(snapshotStateList.toList()));
                }
                return unit;
            case 1:
                ChatViewModel chatViewModel2 = this.viewModel;
                MutableState mutableState2 = this.state;
                // state is cleared before the checks, so the dialog closes even when nothing is
                // deleted.
                mutableState2.setValue(null);
                Context context = chatViewModel2.appContext;
                if (context != null && !StringUtils.isBlank(chatViewModel2.getCurrentPeer())) {
                    // Locale.ROOT keeps lowercasing the same on every device, which the
                    // lowercase-only pattern below relies on: an id typed as ABCDEF12-... matches
                    // after this.
                    String string = ComposeStrings.resolveQuery(chatViewModel2).toLowerCase(Locale.ROOT);
                    string.getClass();
                    TempLaneStore.INSTANCE.getClass();
                    // Temporary lanes are only removed from the chat list; the pairing and
                    // known-peer cleanup below applies to other ids.
                    if (TempLaneStore.isTempLane(string)) {
                        chatViewModel2.removeChat(string);
                    } else {
                        // Accepts only the 8-4-4-4-12 lowercase hex form; other ids skip remote
                        // removal but still get the local updates after this block.
                        Pattern compile = Pattern.compile("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$");
                        compile.getClass();
                        ZionPairingManager manager = ZionPairingManager.Companion.get(context);
                        if (compile.matcher(string).matches()) {
                            // Remote removal happens only when the pairing manager knows the id as
                            // a contact id or as a session token.
                            if (manager.findByContactId(string) != null || manager.findBySessionToken(string) != null) {
                                String sessionToken = manager.sessionTokenForPeer(string);
                                // With no mapped session token, the id itself is sent.
                                if (sessionToken == null) {
                                    sessionToken = string;
                                }
                                // A failure in remote removal is swallowed, so the known-peer
                                // update and session reset below still run.
                                try {
                                    ZionSyncClient.instance().removePeer(sessionToken);
                                } catch (Throwable unused) {
                                }
                            }
                        }
                        // Runs for every non-temporary id, whether or not it matched the pattern
                        // or was removed remotely.
                        chatViewModel2.updateKnownPeers(context, string, true);
                        chatViewModel2.resetSession();
                    }
                }
                return unit;
            case 2:
                ChatViewModel chatViewModel3 = this.viewModel;
                this.state.setValue(null);
                // No contact is added without a context or when the current peer is blank; the
                // dialog closes either way.
                if (chatViewModel3.appContext != null && !StringUtils.isBlank(chatViewModel3.getCurrentPeer())) {
                    chatViewModel3.addContact(chatViewModel3.getCurrentPeer());
                }
                return unit;
            // Same as action 9: closes by setting false, then refreshes the channels.
            case 3:
                ChatViewModel chatViewModel4 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                chatViewModel4.refreshChannels();
                return unit;
            case 4:
                ChatViewModel chatViewModel5 = this.viewModel;
                MutableState mutableState3 = this.state;
                String currentChatId2 = chatViewModel5.getCurrentPeer();
                // getCurrentPeer must not return null here; getClass makes a null fail at once
                // with NullPointerException.
                currentChatId2.getClass();
                Context context2 = chatViewModel5.appContext;
                if (context2 != null) {
                    String trimmed = StringUtils.trim(currentChatId2).toString();
                    Locale locale = Locale.ROOT;
                    String contactId = trimmed.toLowerCase(locale);
                    contactId.getClass();
                    // Blocking needs both a non-blank peer and a non-blank active chat, since the
                    // block is stored under the active chat.
                    if (!StringUtils.isBlank(contactId) && !StringUtils.isBlank(chatViewModel5.activeChatId)) {
                        String chatId = chatViewModel5.activeChatId;
                        TempLaneStore.INSTANCE.getClass();
                        // The block is stored under the id resolveContactId returns for this chat,
                        // which may differ from contactId; the status messages still show
                        // contactId.
                        String resolved = TempLaneStore.resolveContactId(context2, chatId, contactId);
                        BlockStore blockStore = BlockStore.INSTANCE;
                        String str = chatViewModel5.activeChatId;
                        blockStore.getClass();
                        BlockStore.setBlocked(context2, str, resolved, true);
                        // Sets the retry count to one more than getPendingCount, the same step
                        // unblock takes.
                        chatViewModel5.setRetryCount(chatViewModel5.getPendingCount() + 1);
                        // pendingAck is optional; when set, it runs after the block is stored.
                        SecurityActionHandler securityActionHandler = AppServices.pendingAck;
                        if (securityActionHandler != null) {
                            securityActionHandler.invoke();
                        }
                        chatViewModel5.resetSession();
                        // The current peer is read again after resetSession, and the error shows
                        // only if the chat screen is still open on the blocked peer.
                        if (chatViewModel5.getScreen() == LaunchState.CHAT) {
                            String lowerCase = StringUtils.trim(chatViewModel5.getCurrentPeer()).toString().toLowerCase(locale);
                            lowerCase.getClass();
                            if (lowerCase.equals(contactId)) {
                                chatViewModel5.setStatusMessage(chatViewModel5.getStringFormatted(R.string.error_peer_blocked, contactId));
                            }
                        }
                        // The blocked notice goes into statusMessage on every completed block,
                        // including when the chat-screen error was set above.
                        chatViewModel5.statusMessage.setValue(chatViewModel5.getStringFormatted(R.string.status_blocked, contactId));
                    }
                }
                // state is cleared at the end on every path, including when the context is null or
                // an id is blank.
                mutableState3.setValue(null);
                return unit;
            case 5:
                ChatViewModel chatViewModel6 = this.viewModel;
                MutableState mutableState4 = this.state;
                String currentChatId3 = chatViewModel6.getCurrentPeer();
                currentChatId3.getClass();
                Context context3 = chatViewModel6.appContext;
                if (context3 != null) {
                    String lowerCase2 = StringUtils.trim(currentChatId3).toString().toLowerCase(Locale.ROOT);
                    lowerCase2.getClass();
                    if (!StringUtils.isBlank(lowerCase2) && !StringUtils.isBlank(chatViewModel6.activeChatId)) {
                        String chatId2 = chatViewModel6.activeChatId;
                        TempLaneStore.INSTANCE.getClass();
                        String resolved2 = TempLaneStore.resolveContactId(context3, chatId2, lowerCase2);
                        BlockStore blockStore2 = BlockStore.INSTANCE;
                        String str2 = chatViewModel6.activeChatId;
                        blockStore2.getClass();
                        // Mirrors action 4 with false, but clears the status message and never
                        // checks the screen.
                        BlockStore.setBlocked(context3, str2, resolved2, false);
                        chatViewModel6.setRetryCount(chatViewModel6.getPendingCount() + 1);
                        SecurityActionHandler securityActionHandler2 = AppServices.pendingAck;
                        if (securityActionHandler2 != null) {
                            securityActionHandler2.invoke();
                        }
                        chatViewModel6.resetSession();
                        chatViewModel6.setStatusMessage(null);
                        chatViewModel6.statusMessage.setValue(chatViewModel6.getStringFormatted(R.string.status_unblocked, lowerCase2));
                    }
                }
                mutableState4.setValue(null);
                return unit;
            case 6:
                ChatViewModel chatViewModel7 = this.viewModel;
                this.state.setValue(null);
                String currentChatId4 = chatViewModel7.getCurrentPeer();
                // Unlike block and unblock, there is no context or blank check before removing the
                // member.
                String lowerCase3 = StringUtils.trim(currentChatId4).toString().toLowerCase(Locale.ROOT);
                lowerCase3.getClass();
                chatViewModel7.removeGroupMember(lowerCase3);
                return unit;
            case 7:
                ChatViewModel chatViewModel8 = this.viewModel;
                this.state.setValue(null);
                String currentChatId5 = chatViewModel8.getCurrentPeer();
                String lowerCase4 = StringUtils.trim(currentChatId5).toString().toLowerCase(Locale.ROOT);
                lowerCase4.getClass();
                // The peer id is normalized the same way as for blocking before the message is
                // sent.
                chatViewModel8.sendMessage(lowerCase4, new SecurityActionHandler(chatViewModel8, 15), new ZionSuspendAction(lowerCase4, 2, null));
                return unit;
            case 8:
                ChatViewModel chatViewModel9 = this.viewModel;
                // state receives a pairing status object rather than a flag.
                this.state.setValue(ChatViewModel.isPairingReady(chatViewModel9) ? PairingReady.INSTANCE : PairingNotReady.INSTANCE);
                return unit;
            case 9:
                ChatViewModel chatViewModel10 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                chatViewModel10.refreshChannels();
                return unit;
            // Same as action 18: closes by setting false, then wipes all data.
            case 10:
                ChatViewModel chatViewModel11 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                chatViewModel11.wipeAllData();
                return unit;
            case 11:
                // state holds the entered password here and is not cleared; it must hold a String
                // or null, or the cast throws.
                this.viewModel.confirmMasterUnlockPassword((String) this.state.getValue());
                return unit;
            case 12:
                ChatViewModel chatViewModel12 = this.viewModel;
                // Actions 12 and 13 run the same steps: hide the scanner flag, drop the link code,
                // stop scanning and return to settings.
                LinkDeviceScanScreenKt.setStateValue(this.state, false);
                chatViewModel12.deviceLinkCode.setValue(null);
                chatViewModel12.setScanning(false);
                chatViewModel12.screenState.setValue(LaunchState.SETTINGS);
                return unit;
            case 13:
                ChatViewModel chatViewModel13 = this.viewModel;
                LinkDeviceScanScreenKt.setStateValue(this.state, false);
                chatViewModel13.deviceLinkCode.setValue(null);
                chatViewModel13.setScanning(false);
                chatViewModel13.screenState.setValue(LaunchState.SETTINGS);
                return unit;
            case 14:
                ChatViewModel chatViewModel14 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                // Closes the prompt, then turns backup on.
                chatViewModel14.setBackupEnabled(true);
                return unit;
            case 15:
                ChatViewModel chatViewModel15 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                Context context4 = chatViewModel15.appContext;
                if (context4 != null) {
                    // Both stored flags are written before the view model state; without biometric
                    // support nothing is stored and an error status is shown instead.
                    if ((Boolean) chatViewModel15.biometricSupported.getValue()) {
                        AppLockPrefs.setLockEnabled(context4, true);
                        AppLockPrefs.setBiometricEnabled(context4, true);
                        chatViewModel15.biometricEnabled.setValue(Boolean.TRUE);
                        chatViewModel15.setAppLockEnabled(true);
                        chatViewModel15.setStatusMessage(null);
                    } else {
                        chatViewModel15.setStatusMessage(chatViewModel15.getLocalizedString(R.string.error_biometric_unavailable));
                    }
                }
                return unit;
            case 16:
                ChatViewModel chatViewModel16 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                Context context5 = chatViewModel16.appContext;
                if (context5 != null) {
                    // Each storage step runs on its own, so one that throws does not skip the
                    // others. For example, if wipeLocal throws, the app-lock keys are still
                    // cleared. The in-memory reset below still runs.
                    try {
                        // History and blocks are stored per chat, so they are cleared only when an
                        // active chat id exists.
                        if (!StringUtils.isBlank(chatViewModel16.activeChatId)) {
                            ChatHistory chatHistory = ChatHistory.INSTANCE;
                            String chatKey = chatViewModel16.activeChatId;
                            chatHistory.getClass();
                            ChatHistory.clear(context5, chatKey);
                            BlockStore blockStore3 = BlockStore.INSTANCE;
                            String blockKey = chatViewModel16.activeChatId;
                            blockStore3.getClass();
                            BlockStore.clearBlocks(context5, blockKey);
                        }
                    } catch (Throwable unused2) {
                    }
                    try {
                        ZionCrypto.INSTANCE.wipeLocal(context5);
                    } catch (Throwable unused3) {
                    }
                    try {
                        EncryptedPrefsStore encryptedPrefsStore = EncryptedPrefsStore.INSTANCE;
                        Context applicationContext = context5.getApplicationContext();
                        applicationContext.getClass();
                        encryptedPrefsStore.getClass();
                        SharedPreferences prefs = EncryptedPrefsStore.getPrefs(applicationContext, "zion_settings_enc");
                        // Only app-lock keys are touched: PIN hash, salt and last-background time
                        // are removed, and both lock flags are written as false rather than
                        // removed.
                        prefs.edit().remove("app_lock_pin_hash").remove("app_lock_pin_salt").putBoolean("app_lock_enabled", false).putBoolean("app_lock_biometric", false).remove("app_lock_last_background").apply();
                    } catch (Throwable unused4) {
                    }
                    try {
                        AppServices.INSTANCE.init(context5);
                        SharedPreferences prefs2 = AppServices.getSession().prefs;
                        prefs2.edit().clear().apply();
                    } catch (Throwable unused2) {
                    }
                    // From here the in-memory state is reset; unlike the storage steps above,
                    // these calls are not wrapped in try blocks, so an exception stops the rest of
                    // the reset.
                    chatViewModel16.clearSearch();
                    chatViewModel16.getChatList3().clear();
                    chatViewModel16.groupMembers.clear();
                    chatViewModel16.getBlockedMembers().clear();
                    // The current peer and active chat become empty strings, not null, which the
                    // blank checks in the other actions treat as no peer.
                    chatViewModel16.currentPeerState.setValue("");
                    chatViewModel16.searchQuery = null;
                    chatViewModel16.activeChatId = "";
                    chatViewModel16.setStatusMessage(chatViewModel16.getLocalizedString(R.string.status_local_data_wiped));
                    IdentityStore identityStore = IdentityStore.Companion.get(context5);
                    Context storeContext = identityStore.context;
                    Preconditions2.clearLocalState(storeContext);
                    identityStore.prefs.edit().clear().apply();
                    MediaByteCache.clearAll();
                    AppServices.INSTANCE.init(context5);
                    SharedPreferences prefs3 = AppServices.getSession().prefs;
                    prefs3.edit().clear().apply();
                    chatViewModel16.loading = false;
                    chatViewModel16.biometricAvailable.setValue(1);
                    // The screen switches to first launch last, after stores and caches are
                    // cleared and loading is false.
                    chatViewModel16.screenState.setValue(LaunchState.FIRST_LAUNCH);
                }
                return unit;
            case 17:
                ChatViewModel chatViewModel17 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                // Closes the dialog and turns off the master-unlock requirement.
                chatViewModel17.setMasterUnlockRequired(false);
                return unit;
            case 18:
                ChatViewModel chatViewModel18 = this.viewModel;
                this.state.setValue(Boolean.FALSE);
                chatViewModel18.wipeAllData();
                return unit;
            default:
                ChatViewModel chatViewModel19 = this.viewModel;
                PaletteKind paletteKind = (PaletteKind) this.state.getValue();
                // The default action needs state to hold a non-null PaletteKind.
                paletteKind.getClass();
                Context context6 = chatViewModel19.appContext;
                if (context6 != null) {
                    // The saved value is the constant's name(), so it only maps back while that
                    // constant name exists; theme_selected records that a choice was made.
                    context6.getSharedPreferences("zion_theme_prefs", 0).edit().putString("selected_theme", paletteKind.name()).putBoolean("theme_selected", true).apply();
                    // The in-memory palette and loading flag change only after the preference
                    // write is queued, and only when there is a context.
                    chatViewModel19.palette.setValue(paletteKind);
                    chatViewModel19.isLoading.setValue(Boolean.FALSE);
                }
                return unit;
        }
    }
}
