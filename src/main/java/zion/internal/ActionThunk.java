/*
 * Bundles several UI callbacks into one no-argument function. The kind field picks the branch, and
 * payload and target are cast to whatever that branch needs, so a mismatched pairing fails with a
 * ClassCastException only when invoke runs. Most branches write or clear a Compose MutableState.
 * Kind 1 commits pending entries to the active chat through ChatViewModel, kind 3 opens a chat,
 * kind 4 queues a member's removal on PairingViewModel, and kind 5 forwards a ChatPreview to a
 * callback. Every branch returns Unit.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateSet;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionThunk implements Function0 {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ActionThunk(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Shortcut for kind 1: target holds the PendingEntries state and payload holds the
     * ChatViewModel, matching the casts in that branch.
     */
    public ActionThunk(MutableState mutableState, ChatViewModel chatViewModel) {
        this.kind = 1;
        this.target = mutableState;
        this.payload = chatViewModel;
    }

    @Override
    public final Object invoke() {
        Object selectedId;
        MutableState mutableState;
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((MutableState) target).setValue(((MessageRow) payload).message);
                return unit;
            case 1:
                MutableState mutableState2 = (MutableState) target;
                List list = ChatsScreenKt.durationOptions;
                PendingEntries pendingEntries = (PendingEntries) mutableState2.getValue();
                // A null value means nothing is pending; the branch still falls through and clears
                // the state below.
                if (pendingEntries != null) {
                    Iterable iterable = pendingEntries.entries;
                    ChatViewModel chatViewModel = (ChatViewModel) payload;
                    Context context = chatViewModel.appContext;
                    // Nothing is saved unless there is an application context and the active chat
                    // id is not blank.
                    if (context != null && !StringUtils.isBlank(chatViewModel.activeChatId)) {
                        ArrayList arrayList = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            // Each entry is trimmed before ContactNames.addLowercase appends its
                            // result to arrayList, using Locale.ROOT.
                            ContactNames.addLowercase(StringUtils.trim((String) it.next()).toString(), Locale.ROOT, arrayList);
                        }
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            String str = (String) next;
                            // Entries that StringUtils.isBlank rejects are dropped, and the set
                            // then removes duplicates, so ["x", "x"] ends as ["x"].
                            if (!StringUtils.isBlank(str)) {
                                arrayList2.add(next);
                            }
                        }
                        List list2 = ListUtils.toList(ListUtils.toSet(arrayList2));
                        // The result is saved only when it is non-empty. The tier is reloaded and
                        // contact sync is started only after that save.
                        if (!list2.isEmpty()) {
                            String str2 = chatViewModel.activeChatId;
                            ConfigNotifier.save(context, str2, list2);
                            chatViewModel.loadTier();
                            chatViewModel.startContactSync();
                        }
                    }
                }
                // The state is cleared on every path, so pending entries are consumed even when
                // nothing was saved.
                mutableState2.setValue(null);
                return unit;
            case 2:
                MutableState mutableState3 = (MutableState) target;
                List list3 = ChatsScreenKt.durationOptions;
                // Clears the selection only if it still names this chat's peer, so a later
                // selection of another chat is kept.
                if (CoroutineUtils.areEqual((String) mutableState3.getValue(), ((ChatPreview) payload).getPeer())) {
                    mutableState3.setValue(null);
                }
                return unit;
            case 3:
                ((ChatViewModel) payload).openChat(((ChatPreview) target).getPeer());
                return unit;
            case 4:
                PairingViewModel pairingViewModel = (PairingViewModel) payload;
                String memberId = ((GroupMember) target).id;
                SnapshotStateSet peerTokens = pairingViewModel.peerTokens;
                String lowerCase = ContactNames.h(memberId, memberId).toLowerCase(Locale.ROOT);
                // The token is added to peerTokens before the work is launched, so a repeat for
                // the same member finds it there and does nothing. A blank token or an unset
                // fallbackKey skips the whole step.
                if (!StringUtils.isBlank(lowerCase) && !StringUtils.isBlank(pairingViewModel.fallbackKey) && !peerTokens.contains(lowerCase)) {
                    peerTokens.add(lowerCase);
                    pairingViewModel.removePeer(lowerCase);
                    // The work runs in the view model's scope, so it is cancelled together with
                    // that view model.
                    CoroutineUtils.launch(ViewModelKt.getViewModelScope(pairingViewModel), null, null, new CancelInviteAction(pairingViewModel, lowerCase, null, 1), 3);
                }
                return unit;
            case 5:
                Function1 callback = (Function1) payload;
                ChatPreview chatPreview = (ChatPreview) target;
                // Kind 5 hands the ChatPreview to the stored callback. The callback's own result
                // is discarded and Unit is returned.
                callback.invoke(chatPreview);
                return unit;
            case 6:
                ((MutableState) target).setValue((MediaEntry) payload);
                return unit;
            default:
                // Any kind outside 0 to 6 lands here. The state holds the open article's id:
                // tapping "a" while "a" is open stores null, and tapping "a" while "b" is open
                // stores "a".
                mutableState = (MutableState) target;
                String currentId = (String) mutableState.getValue();
                ManualArticle manualArticle = (ManualArticle) payload;
                selectedId = manualArticle.id;
                // selecting the open article again closes it
                if (CoroutineUtils.areEqual(currentId, selectedId)) {
                    selectedId = null;
                }
                mutableState.setValue(selectedId);
                return unit;
        }
    }
}
