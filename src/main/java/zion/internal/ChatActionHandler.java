/*
 * Implements a two-argument callback whose behavior is picked by an integer kind fixed at
 * construction, with every case acting on one ChatViewModel. Kinds 0 and 1 forward a Composer and
 * an Integer to settings-screen builders and return their result. Kind 2 maps a text label to a
 * temporary-lane mode for a peer in the active chat, updates the stored contacts, refreshes the
 * shown mode and resets the session. Kinds 3, 4, 5 and any other value each launch a coroutine
 * task in the view model's scope on the main dispatcher and return Unit.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelKt;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChatActionHandler implements Function2 {
    /**
     * Values 0 to 5 have their own cases, and any other value falls to the default branch, which
     * expects a String and a Long.
     */
    public final int kind;
    public final ChatViewModel viewModel;

    /**
     * The view model comes first and the kind second, the reverse of the field order.
     */
    public ChatActionHandler(ChatViewModel viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        ChatViewModel chatViewModel = this.viewModel;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                return SettingsScreenKt.createSessionSettingsAction(chatViewModel, (Composer) obj, (Integer) obj2);
            case 1:
                return SettingsScreenKt.createSettingsLanguageAction(chatViewModel, (Composer) obj, (Integer) obj2);
            case 2:
                String rawId = (String) obj;
                String rawLabel = (String) obj2;
                // These getClass calls act as null checks, so a null id or label throws
                // NullPointerException before anything is stored.
                rawId.getClass();
                rawLabel.getClass();
                Context context = chatViewModel.appContext;
                // With no app context, nothing is stored, refreshed or reset, and the call just
                // returns Unit.
                if (context != null) {
                    // The store's JSON errors pass on unchanged, as Kotlin lets them.
                    try {
                    TempLaneStore tempLaneStore = TempLaneStore.INSTANCE;
                    String activeChatId = chatViewModel.activeChatId;
                    long currentTimeMillis = System.currentTimeMillis();
                    tempLaneStore.getClass();
                    activeChatId.getClass();
                    // Labels match case-insensitively, and "24H" and "7D" are accepted as aliases
                    // of the longer names.
                    if (rawLabel.equalsIgnoreCase("SESSION")) {
                        TempLaneStore.applyMode(context, activeChatId, rawId, TempMode.SESSION, currentTimeMillis);
                    } else if (rawLabel.equalsIgnoreCase("PERMANENT")) {
                        TempLaneStore.applyMode(context, activeChatId, rawId, TempMode.PERMANENT, currentTimeMillis);
                    } else if (rawLabel.equalsIgnoreCase("HOURS_24") || rawLabel.equalsIgnoreCase("24H")) {
                        TempLaneStore.applyMode(context, activeChatId, rawId, TempMode.HOURS_24, currentTimeMillis);
                    } else if (rawLabel.equalsIgnoreCase("DAYS_7") || rawLabel.equalsIgnoreCase("7D")) {
                        TempLaneStore.applyMode(context, activeChatId, rawId, TempMode.DAYS_7, currentTimeMillis);
                    } else {
                        // Any other label is read as an absolute expiry time; future ones are stored as a 24-hour entry with that expiry
                        Long customExpiry = StringUtils.toLongOrNull(rawLabel);
                        // With now at 1000, the label "5000" stores an entry expiring at 5000,
                        // while "500" or a non-numeric label stores nothing; the refresh and reset
                        // below still run either way.
                        if (customExpiry != null && customExpiry.longValue() > currentTimeMillis) {
                            // The contact key is trimmed and lowercased with Locale.ROOT, so " Bob
                            // " and "bob" address the same entry.
                            String peerKey = StringUtils.trim(rawId).toString().toLowerCase(Locale.ROOT);
                            peerKey.getClass();
                            JSONObject contacts = TempLaneStore.loadContacts(context, activeChatId);
                            JSONObject entry = contacts.optJSONObject(peerKey);
                            // An existing entry is reused, so any other fields in it are kept and
                            // only mode and expiresAt are overwritten.
                            if (entry == null) {
                                entry = new JSONObject();
                            }
                            entry.put("mode", TempMode.HOURS_24.getCode());
                            entry.put("expiresAt", customExpiry.longValue());
                            contacts.put(peerKey, entry);
                            // The whole contacts object for the chat is written back, not only the
                            // changed entry.
                            TempLaneStore.saveContacts(context, activeChatId, contacts);
                        }
                    }
                    // The shown mode is reloaded only when the chat screen is open on this exact
                    // peer; the raw id is compared case-sensitively.
                    if (chatViewModel.getScreen() == LaunchState.CHAT && rawId.equals(chatViewModel.getCurrentPeer())) {
                        chatViewModel.keepAliveMode.setValue(TempLaneStore.getMode(context, chatViewModel.activeChatId, chatViewModel.getCurrentPeer()));
                    }
                    // This runs after every label branch, including a custom label that stored
                    // nothing.
                    chatViewModel.resetSession();
                    } catch (JSONException e) {
                        // The helper throws the JSONException itself, so it leaves unchanged and
                        // unwrapped; the throw keyword only makes this branch visibly end.
                        throw rethrowUnchecked(e);
                    }
                }
                return unit;
            case 3:
                String peer = (String) obj;
                String content = (String) obj2;
                peer.getClass();
                content.getClass();
                // Unlike kinds 4, 5 and the default, this task is sent to the main dispatcher
                // itself rather than its immediate form.
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher, null, new ZionTaskContinuation(content, chatViewModel, peer, null), 2);
                return unit;
            case 4:
                String peerId = (String) obj;
                List<String> knownMembers = (List) obj2;
                peerId.getClass();
                knownMembers.getClass();
                ChatViewModel viewModel = this.viewModel;
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new ZionTaskContinuation(viewModel, peerId, knownMembers, null, 10), 2);
                return unit;
            case 5:
                String peerId2 = (String) obj;
                // Only the peer id is null-checked, and the Long is handed to the task as it is,
                // possibly null.
                Long expiresAt = (Long) obj2;
                peerId2.getClass();
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new ZionTaskContinuation(peerId2, expiresAt, chatViewModel, null), 2);
                return unit;
            default:
                String channelId = (String) obj;
                // Unboxing here throws NullPointerException if the second argument is null.
                long expiresAt2 = ((Long) obj2).longValue();
                channelId.getClass();
                ChatViewModel viewModel2 = this.viewModel;
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel2), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new SendWithExpiryTask(viewModel2, channelId, expiresAt2, null, 2), 2);
                return unit;
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable is rethrown as is, and the
     * RuntimeException return type lets callers write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
