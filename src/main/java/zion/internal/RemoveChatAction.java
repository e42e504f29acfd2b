/*
 * Single-argument function object whose kind selects the behaviour. Kinds 0 to 11 each cast the
 * three captured objects and the invoke argument and forward them to one helper: swipe-to-dismiss,
 * text field, selection and context menu helpers, a LiveData transformation, or a
 * ZionPairingManager contact filter. Any other kind runs a chat-matching test. Captured values are
 * stored as plain Objects and cast in each case, so a kind that does not fit its captured types
 * fails only when invoke runs, with ClassCastException.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.text.KeyCommand;
import androidx.compose.foundation.text.TextFieldDelegate;
import androidx.compose.foundation.text.TextFieldKeyInput;
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.text.input.EditProcessor;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

public final class RemoveChatAction implements Function1 {
    public final int kind;
    public final Object second;
    public final Object first;
    public final Object third;

    /**
     * This constructor fixes kind 9. The function goes into second, the job into first and the
     * LiveData into third, matching the casts in case 9.
     */
    public RemoveChatAction(Function1 function1, Job job, MediatorLiveData mediatorLiveData) {
        this.kind = 9;
        this.second = function1;
        this.first = job;
        this.third = mediatorLiveData;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.third;
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (i) {
            case 0:
                return ((SwipeToDismissBoxState.Companion) null).a((SwipeToDismissBoxValue) obj, (Density) obj4, (Function1) obj3, (Function1) obj2);
            case 1:
                return ((TextFieldDelegate.Companion) null).a((EditProcessor) obj4, (Function1) obj3, (Job) obj2, (List) obj);
            case 2:
                return TextFieldImplKt.i((TextFieldLabelPosition) obj4, (State) obj3, (MutableState) obj2, (Size) obj);
            case 3:
                return TextFieldKeyInput.g((KeyCommand) obj4, (TextFieldKeyInput) obj3, (TextEditState) obj2, (TextFieldPreparedSelection) obj);
            case 4:
                return TextFieldSelectionManagerKt.g((State) obj4, (TextFieldSelectionManager) obj3, (ContextMenuState) obj2, (ContextMenuScope) obj);
            case 5:
                return TextFieldSelectionManager_androidKt.i((TextFieldSelectionManager) obj4, (LaunchScope) obj3, (Context) obj2, (TextContextMenuBuilderScope) obj);
            case 6:
                return TextFieldSelectionState.l((ValueRef) obj4, (TextFieldSelectionState) obj3, (ValueRef) obj2, (Offset) obj);
            case 7:
                return TextFieldSelectionStateKt.a((Function0) obj4, (TextFieldSelectionState) obj3, (Function0) obj2, (Offset) obj);
            case 8:
                return TextFieldSelectionState_androidKt.d((TextFieldSelectionState) obj4, (LaunchScope) obj3, (Context) obj2, (TextContextMenuBuilderScope) obj);
            case 9:
                // Unlike most cases, this one passes second before first, to match the fields set
                // by the three-argument constructor.
                return Transformations.e((Function1) obj3, (Job) obj4, (MediatorLiveData) obj2, obj);
            case 10:
                // The contact arrives as the invoke argument. The captured strings and the manager
                // come from the four-argument constructor.
                return ZionPairingManager.filterContactByOwner((String) obj4, (ZionPairingManager) obj3, (String) obj2, (ZionContact) obj);
            case 11:
                return ZionPairingManager.filterContactByIds((String) obj4, (String) obj3, (String) obj2, (ZionContact) obj);
            default: {
                // Matches a chat by peer, contact id or resolved id against the given set, skipping temporary chats.
                Context context = (Context) obj4;
                ChatViewModel chatViewModel = (ChatViewModel) obj3;
                Set set = (Set) obj2;
                ChatPreview chatPreview = (ChatPreview) obj;
                String str = chatPreview.getPeer();
                // Trimming and lowercasing with Locale.ROOT makes the result independent of the
                // device locale. Set entries must be trimmed and lowercase too, or contains will
                // miss them.
                String peer = StringUtils.trim(str).toString();
                Locale locale = Locale.ROOT;
                String normalizedPeer = peer.toLowerCase(locale);
                String contactId = chatPreview.getContactId();
                // A null contact id becomes an empty string, which matches only if the set itself
                // contains an empty string.
                String normalizedContactId = null;
                if (contactId != null) {
                    String contactTrimmed = StringUtils.trim(contactId).toString();
                    if (contactTrimmed != null) {
                        normalizedContactId = contactTrimmed.toLowerCase(locale);
                    }
                }
                if (normalizedContactId == null) {
                    normalizedContactId = "";
                }
                // The resolved id depends on the view model's active chat and on the normalized
                // peer. It is then normalized the same way as the peer.
                String resolved = TempLaneStore.resolveContactId(context, chatViewModel.activeChatId, normalizedPeer);
                String normalizedResolved = StringUtils.trim(resolved).toString().toLowerCase(locale);
                // For example, a peer of " Alice " becomes "alice". With the set {"alice"}, a
                // normal chat gives true and a temporary chat gives false.
                return (set.contains(normalizedPeer) || set.contains(normalizedContactId) || set.contains(normalizedResolved)) && !chatPreview.isTemporary();
            }
        }
    }

    /**
     * General constructor, with arguments in the order first, kind, second, third.
     */
    public RemoveChatAction(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
