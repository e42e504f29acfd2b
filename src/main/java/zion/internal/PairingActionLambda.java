/*
 * Two-argument callback whose branch is picked by variant: 0 starts a VoiceSendJob with a byte[]
 * and a String for the current peer or group, 1 creates a group from a name and a list of member
 * names, and 2 or any other value pass a Composer and an Integer to settings builders. Variants 0
 * and 1 first write Boolean.TRUE or Boolean.FALSE into the shared MutableState, then check
 * ChatViewModel state and launch work in the view model's coroutine scope only when every check
 * passes.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import com.bravirel.app.R;
import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Unit;

public final class PairingActionLambda implements Invokable2 {
    public final int variant;
    public final ChatViewModel chatViewModel;
    public final MutableState onSwitchAutoclear;

    public PairingActionLambda(ChatViewModel chatViewModel, MutableState onSwitchAutoclear, int variant) {
        this.variant = variant;
        this.chatViewModel = chatViewModel;
        this.onSwitchAutoclear = onSwitchAutoclear;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MutableState onSwitchAutoclear = this.onSwitchAutoclear;
        ChatViewModel chatViewModel = this.chatViewModel;
        switch (variant) {
            case 0:
                String str = (String) obj2;
                onSwitchAutoclear.setValue(Boolean.TRUE);
                // Reset action over the same state; each exit of this branch that does not launch
                // runs it, while the launch path passes it to VoiceSendJob.
                StateSetterAction function0 = new StateSetterAction(onSwitchAutoclear, 8);
                AtomicBoolean atomicBoolean = chatViewModel.started;
                // started guards against overlapping sends: if it is already held, the flag is
                // left set and only the reset action runs.
                if (!atomicBoolean.compareAndSet(false, true)) {
                    function0.invoke();
                    return unit;
                }
                // From here this branch holds started, so each failed check clears it before
                // running the reset action.
                Context context = chatViewModel.appContext;
                if (context == null) {
                    atomicBoolean.set(false);
                    function0.invoke();
                    return unit;
                } else if (!chatViewModel.getMediaEnabled()) {
                    atomicBoolean.set(false);
                    function0.invoke();
                    return unit;
                } else if (chatViewModel.isSendBlocked()) {
                    chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.error_subscription_send_blocked));
                    atomicBoolean.set(false);
                    function0.invoke();
                    return unit;
                } else if (chatViewModel.canSendTo(chatViewModel.getCurrentPeer()) && !StringUtils.isBlank(chatViewModel.getCurrentPeer())) {
                    // Locale.ROOT keeps the lower-casing independent of the device locale; this
                    // lower-case name is the one passed to VoiceSendJob.
                    String lowerCase = ComposeStrings.resolveName(chatViewModel).toLowerCase(Locale.ROOT);
                    boolean isGroupReference = GroupStore.isGroupReference(lowerCase);
                    if (isGroupReference) {
                        // A null or inaccessible group stops the send with a group-not-found
                        // message.
                        ZionGroup group = GroupStore.findGroupByPrefixedName(context, lowerCase);
                        if (group == null || !group.isAccessible()) {
                            chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.error_group_not_found));
                            atomicBoolean.set(false);
                            function0.invoke();
                            return unit;
                        }
                    } else {
                        TempLaneStore tempLaneStore = TempLaneStore.INSTANCE;
                        String str2 = chatViewModel.activeChatId;
                        tempLaneStore.getClass();
                        // A direct target is mapped to a contact id using the active chat; the
                        // send stops without a message if no paired contact has that id.
                        String contactId = TempLaneStore.resolveContactId(context, str2, lowerCase);
                        if (ZionPairingManager.Companion.get(context).findByContactId(contactId) == null) {
                            atomicBoolean.set(false);
                            function0.invoke();
                            return unit;
                        }
                    }
                    // started is not cleared on this path; the job receives function0 together
                    // with the view model.
                    CoroutineUtils.launch$default(ViewModelKt.getViewModelScope(chatViewModel), IoScheduler.INSTANCE, null, new VoiceSendJob(isGroupReference, context, lowerCase, (byte[]) obj, str, chatViewModel, function0, null), 2);
                    return unit;
                } else {
                    chatViewModel.setStatusMessage(chatViewModel.getStringFormatted(R.string.error_wait_for_accept, chatViewModel.getCurrentPeer()));
                    atomicBoolean.set(false);
                    function0.invoke();
                    return unit;
                }
            case 1:
                String str3 = (String) obj;
                List list = (List) obj2;
                // The state is set to false before any check, so it changes even when creation is
                // skipped.
                onSwitchAutoclear.setValue(Boolean.FALSE);
                Context context2 = chatViewModel.appContext;
                if (context2 == null) {
                    return unit;
                }
                if (!chatViewModel.isGroupInviteEnabled()) {
                    chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.group_invite_ignored_disabled));
                    return unit;
                }
                // The input size is only the initial ArrayList capacity; each trimmed entry goes
                // through ContactNames.addNames, which writes into arrayList.
                ArrayList arrayList = new ArrayList(CollectionUtils2.sizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ContactNames.addNames(StringUtils.trim((String) it.next()).toString(), Locale.ROOT, arrayList);
                }
                ArrayList arrayList2 = new ArrayList();
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (!StringUtils.isBlank((String) next)) {
                        arrayList2.add(next);
                    }
                }
                List list2 = ListUtils.toList(ListUtils.distinct(arrayList2));
                // A blank group name or no remaining members ends the call without a message.
                if (StringUtils.isBlank(str3) || list2.isEmpty()) {
                    return unit;
                }
                ZionPairingManager pairingManager = ZionPairingManager.Companion.get(context2);
                ArrayList arrayList3 = new ArrayList();
                Iterator it3 = list2.iterator();
                while (it3.hasNext()) {
                    ZionContact contact = pairingManager.findByContactId((String) it3.next());
                    if (contact != null) {
                        arrayList3.add(contact);
                    }
                }
                List list3 = arrayList3;
                // An error appears only when no member matched a paired contact; partial matches
                // still go on to GroupCreateLambda with the contacts found.
                if (list3.isEmpty()) {
                    chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.error_group_create_failed));
                    return unit;
                }
                CoroutineUtils.launch$default(ViewModelKt.getViewModelScope(chatViewModel), null, null, new GroupCreateLambda(chatViewModel, context2, str3, list3, null, 1), 3);
                return unit;
            // Variant 2 and the default return what the settings builders return instead of Unit.
            case 2:
                return SettingsScreenKt.createSettingsProfileAction(chatViewModel, onSwitchAutoclear, (Composer) obj, (Integer) obj2);
            default:
                return SettingsScreenKt.createSettingsScreenAction(chatViewModel, onSwitchAutoclear, (Composer) obj, (Integer) obj2);
        }
    }
}
