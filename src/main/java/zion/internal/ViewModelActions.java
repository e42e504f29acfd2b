/*
 * Adapts one ChatViewModel into callbacks: each instance handles one action code fixed at
 * construction, and invoke casts its argument to the type that code expects, such as Boolean,
 * String, PaletteKind, ZionMessage, PendingInvite or SubscriptionStatus. Some branches write
 * view-model state and preferences directly; others launch coroutines in the view model's scope on
 * the IO or immediate main dispatcher. Every branch returns Unit, and an argument of the wrong
 * type throws ClassCastException.
 */
package zion.internal;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewModelActions implements Function1 {

    /**
     * Codes 0 to 16 have their own branches; any other value takes the default branch, which
     * expects a Boolean.
     */
    public final int action;

    public final ChatViewModel viewModel;

    public ViewModelActions(ChatViewModel chatViewModel, int i) {
        this.action = i;
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ChatViewModel chatViewModel = this.viewModel;
        switch (this.action) {
            // Input is ignored when the view model has no appContext; otherwise the flag goes to
            // blocked and to groups_enabled in the encrypted settings, then turning it off clears
            // activeAccount while turning it on loads the groups.
            case 0:
                Boolean accepted = (Boolean) obj;
                boolean booleanValue = accepted.booleanValue();
                Context context = chatViewModel.appContext;
                if (context != null) {
                    chatViewModel.blocked.setValue(accepted);
                    EncryptedPrefsStore encryptedPrefsStore = EncryptedPrefsStore.INSTANCE;
                    Context applicationContext = context.getApplicationContext();
                    encryptedPrefsStore.getClass();
                    EncryptedPrefsStore.getPrefs(applicationContext, "zion_settings_enc").edit().putBoolean("groups_enabled", booleanValue).apply();
                    if (!booleanValue) {
                        chatViewModel.activeAccount.setValue(null);
                    } else {
                        chatViewModel.loadGroups();
                    }
                }
                return unit;
            case 1:
                // Stores media_enabled through ConnectivityChecker before launching the two IO
                // tasks, which may finish in either order.
                Boolean enabled = (Boolean) obj;
                boolean booleanValue2 = enabled.booleanValue();
                Context context2 = chatViewModel.appContext;
                if (context2 != null) {
                    chatViewModel.mediaEnabled.setValue(enabled);
                    ConnectivityChecker.from(context2).prefs.edit().putBoolean("media_enabled", booleanValue2).apply();
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), IoDispatcher.dispatcher, null, new ZionTaskContinuation(context2, null, chatViewModel), 2);
                    // The session's preferences at the server follow (ContextTask kind 7, as the offline-message switch runs it).
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), IoDispatcher.dispatcher, null, new ContextTask(context2, null, 7), 2);
                }
                return unit;
            case 2:
                // The theme is saved by enum name along with theme_selected, so renaming a
                // PaletteKind constant changes what is stored.
                PaletteKind theme = (PaletteKind) obj;
                Context context3 = chatViewModel.appContext;
                if (context3 != null) {
                    context3.getSharedPreferences("zion_theme_prefs", 0).edit().putString("selected_theme", theme.name()).putBoolean("theme_selected", true).apply();
                    chatViewModel.palette.setValue(theme);
                }
                return unit;
            case 3:
                // Blank ids are ignored; launchSync is told whether the id is a temp lane.
                String it = (String) obj;
                if (!StringUtils.isBlank(it)) {
                    chatViewModel.launchSync(it, TempLaneStore.isTempLane(it));
                }
                return unit;
            case 4:
                String name = (String) obj;
                Context context4 = chatViewModel.appContext;
                if (context4 != null) {
                    // Trimmed and lowercased before the refresh task, so case or spaces in the
                    // name do not change the key used.
                    String lowerCase = StringUtils.trim(name).toString().toLowerCase(Locale.ROOT);
                    if (!StringUtils.isBlank(lowerCase)) {
                        CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), null, null, new RefreshContactsTask(context4, lowerCase, null, chatViewModel), 3);
                    }
                }
                return unit;
            case 5:
                String contactId = (String) obj;
                // Acts only while the chat screen shows this peer; the lowercased id is compared
                // to getCurrentPeer as stored, so a current peer kept in another case never
                // matches.
                String lowerCase2 = StringUtils.trimmed(contactId, contactId).toLowerCase(Locale.ROOT);
                if (chatViewModel.getScreen() == LaunchState.CHAT && lowerCase2.equals(chatViewModel.getCurrentPeer())) {
                    chatViewModel.setVerified(true);
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), null, null, new ContactSearchTask(chatViewModel, lowerCase2, null, 3), 3);
                }
                return unit;
            case 6:
                String id = (String) obj;
                // Codes 6, 9, 13 and 16 all launch DeviceSyncBlock on the immediate main
                // dispatcher and differ only in the kind passed: 7, 5, 4 and 2.
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new DeviceSyncBlock(chatViewModel, id, null, 7), 2);
                return unit;
            // The value is unboxed and discarded, so a null argument throws before
            // refreshConnectionState runs; code 8 and the default do the same.
            case 7:
                ((Boolean) obj).booleanValue();
                chatViewModel.refreshConnectionState();
                return unit;
            case 8:
                ((Boolean) obj).booleanValue();
                chatViewModel.refreshConnectionState();
                return unit;
            case 9:
                String id2 = (String) obj;
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new DeviceSyncBlock(chatViewModel, id2, null, 5), 2);
                return unit;
            case 10:
                ZionMessage msg = (ZionMessage) obj;
                // Codes 10 and 15 both launch ChatPermissionJob with the message, differing only
                // in the kind passed: 2 and 1.
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new ChatPermissionJob(chatViewModel, msg, null, 2), 2);
                return unit;
            case 11:
                PendingInvite invite = (PendingInvite) obj;
                // The pending invite is handed to BackgroundTask kind 16 on the immediate main
                // dispatcher.
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new BackgroundTask(chatViewModel, invite, null, 16), 2);
                return unit;
            case 12:
                String uid = (String) obj;
                // Running subscription jobs are cancelled before the subscription flag is cleared
                // and the uid is shown as both status message and active query.
                chatViewModel.cancelSubscriptionJobs();
                chatViewModel.setSubscribed(false);
                chatViewModel.setStatusMessage(uid);
                chatViewModel.activeQuery.setValue(uid);
                return unit;
            case 13:
                String name2 = (String) obj;
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new DeviceSyncBlock(chatViewModel, name2, null, 4), 2);
                return unit;
            case 14:
                SubscriptionStatus status = (SubscriptionStatus) obj;
                // A null status is replaced by a fresh SubscriptionStatus, so
                // applySubscriptionStatus never receives null.
                if (status == null) {
                    status = new SubscriptionStatus();
                }
                chatViewModel.applySubscriptionStatus(status);
                return unit;
            case 15:
                ZionMessage msg2 = (ZionMessage) obj;
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new ChatPermissionJob(chatViewModel, msg2, null, 1), 2);
                return unit;
            case 16:
                String id3 = (String) obj;
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), MainDispatcherHolder.mainDispatcher.getImmediate(), null, new DeviceSyncBlock(chatViewModel, id3, null, 2), 2);
                return unit;
            default:
                ((Boolean) obj).booleanValue();
                chatViewModel.refreshConnectionState();
                return unit;
        }
    }
}
