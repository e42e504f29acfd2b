/*
 * Packs a deferred UI action into a Function0. The constructor captures three untyped values and a
 * kind, and invoke switches on the kind, casting each value to the type that case expects. Kinds 0
 * to 28 have their own cases; any other value, including the 29 fixed by the four-string
 * constructor, runs the default message notification. Cases that forward to a library helper
 * return that helper's result, while the app cases update captured MutableState values, call
 * ChatViewModel methods and return Unit.INSTANCE. A value of the wrong type for its kind fails
 * with ClassCastException when the action is invoked, not when it is built.
 */
package zion.internal;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.foundation.lazy.LazyListItemProviderKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.pager.LazyLayoutPagerKt;
import androidx.compose.foundation.relocation.BringIntoViewResponderNode;
import androidx.compose.foundation.text.CommonContextMenuAreaKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarValue;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Anchor;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.State;
import androidx.compose.runtime.changelist.OperationErrorContext;
import androidx.compose.runtime.changelist.OperationKt;
import androidx.compose.runtime.internal.AwaiterQueue;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.compose.DropUnlessLifecycleKt;

import com.bravirel.app.R;
import com.bravirel.app.pairing.ZionContact;
import com.bravirel.app.pairing.ZionPairingManager;

import org.unifiedpush.android.connector.internal.DBStore;
import org.unifiedpush.android.connector.keys.KeyManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one of several no-argument actions with up to three captured values,
 * selected by {@code actionKind}.
 */
public final class LambdaDispatcher2 implements Function0 {
    public final int actionKind;
    public final Object arg1, arg2, arg3;

    /**
     * Argument order differs from field order: the kind comes second, between arg1 and arg2.
     */
    public LambdaDispatcher2(Object arg1, int actionKind, Object arg2, Object arg3) {
        this.actionKind = actionKind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    // Captures a message notification; the last argument is not kept.
    public LambdaDispatcher2(Context ctx, String peerId, String text, String unused) {
        // No case handles 29, so invoke sends this kind to the default branch.
        this.actionKind = 29;
        this.arg1 = ctx;
        this.arg2 = peerId;
        this.arg3 = text;
    }

    @Override public final Object invoke() {
        switch (actionKind) {
            case 0: {
                return AwaiterQueue.a((AwaiterQueue.Awaiter) this.arg1, (AwaiterQueue) this.arg2, (Counter) this.arg3);
            }
            case 1: {
                return BringIntoViewResponderNode.a((BringIntoViewResponderNode) this.arg1, (LayoutCoordinates) this.arg2, (Function0) this.arg3);
            }
            case 2: {
                // Only state writes happen here: arg1 is cleared, arg2 gets a new ResetState for
                // PURGE_AND_LEAVE and arg3 becomes true.
                MutableState mutableState = (MutableState) this.arg1;
                MutableState mutableState2 = (MutableState) this.arg2;
                MutableState mutableState3 = (MutableState) this.arg3;
                mutableState.setValue(null);
                mutableState2.setValue(new ResetState(AdminTransferMode.PURGE_AND_LEAVE));
                mutableState3.setValue(true);
                return Unit.INSTANCE;
            }
            case 3: {
                UriHandler uriHandler = (UriHandler) this.arg1;
                String str = (String) this.arg2;
                ChatViewModel chatViewModel = (ChatViewModel) this.arg3;
                // The error is cleared only after openUri returns; if opening throws, errorCode
                // keeps its value.
                uriHandler.openUri(str);
                chatViewModel.errorCode.setValue(null);
                return Unit.INSTANCE;
            }
            case 4: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                ReactionItem reactionItem = (ReactionItem) this.arg2;
                MutableState mutableState = (MutableState) this.arg3;
                Long expiresAt_ = reactionItem.getExpiresAt();
                // Only a positive expiry is applied, so null, 0 or -5 become null while 3600 stays
                // 3600; the state in arg3 is then set to false.
                chatViewModel.setExpiry((expiresAt_ != null && expiresAt_ > 0) ? expiresAt_ : null);
                mutableState.setValue(false);
                return Unit.INSTANCE;
            }
            case 5: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                InitialState initialState = (InitialState) this.arg2;
                ((MutableState) this.arg3).setValue(null);
                // memberId comes from the captured InitialState, so clearing arg3 first does not
                // change which member is removed.
                chatViewModel.removeGroupMember(initialState.memberId);
                return Unit.INSTANCE;
            }
            case 6: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                ErrorStateValue errorStateValue = (ErrorStateValue) this.arg2;
                ((MutableState) this.arg3).setValue(null);
                // After the state in arg3 is cleared, the same code goes both to runSecurityAction
                // and to the ZionSuspendAction passed with it.
                chatViewModel.runSecurityAction(errorStateValue.code, new SecurityActionHandler(chatViewModel, 15), new ZionSuspendAction(errorStateValue.code, 2, null));
                return Unit.INSTANCE;
            }
            case 7: {
                PurgeAdmin purgeAdmin = (PurgeAdmin) this.arg1;
                MutableState mutableState = (MutableState) this.arg2;
                MutableState mutableState2 = (MutableState) this.arg3;
                mutableState.setValue(null);
                // The new PendingTransfer takes its peer from the captured PurgeAdmin and always
                // uses PURGE_AND_LEAVE.
                mutableState2.setValue(new PendingTransfer(purgeAdmin.peer, AdminTransferMode.PURGE_AND_LEAVE));
                return Unit.INSTANCE;
            }
            case 8: {
                return CommonContextMenuAreaKt.c((CoroutineScope) this.arg1, (MutableState) this.arg2, (TextFieldSelectionManager) this.arg3);
            }
            case 9: {
                return CommonContextMenuAreaKt.i((CoroutineScope) this.arg1, (MutableState) this.arg2, (TextFieldSelectionState) this.arg3);
            }
            case 10: {
                SnapshotStateList snapshotStateList = (SnapshotStateList) this.arg1;
                Function2 suspendFunction2 = (Function2) this.arg2;
                // The text is trimmed before the checks, so "  hi " is sent as "hi" while "   "
                // sends nothing; an empty list also sends nothing.
                String strTrim = StringUtils.trim((String) ((MutableState) this.arg3).getValue()).toString();
                if (!StringUtils.isBlank(strTrim) && !snapshotStateList.isEmpty()) {
                    suspendFunction2.invoke(strTrim, snapshotStateList.toList());
                }
                return Unit.INSTANCE;
            }
            case 11: {
                return DBStore.RegistrationsStore.a((DBStore.RegistrationsStore) this.arg1, (SQLiteDatabase) this.arg2, (KeyManager) this.arg3);
            }
            case 12: {
                return DropUnlessLifecycleKt.a((LifecycleOwner) this.arg1, (Lifecycle.State) this.arg2, (Function0) this.arg3);
            }
            case 13: {
                return ExposedDropdownMenuKt.g((Function0) this.arg1, (String) this.arg2, (SoftwareKeyboardController) this.arg3);
            }
            case 14: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                State pw = (MutableState) this.arg2;
                State sc = (MutableState) this.arg3;
                String pw2 = (String) pw.getValue();
                String sc2 = (String) sc.getValue();
                // These getClass calls throw NullPointerException if either state holds null,
                // before any other check runs.
                pw2.getClass();
                sc2.getClass();
                Context context = chatViewModel.appContext;
                // Without an application context the action returns at once, leaving the status
                // message and busy flag unchanged.
                if (context == null) {
                    return Unit.INSTANCE;
                }
                // Length is checked before equality, so "abc" against "xyz" reports the
                // minimum-length message, not the mismatch.
                if (pw2.length() < 8) {
                    chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.error_password_min_length));
                    return Unit.INSTANCE;
                }
                if (!pw2.equals(sc2)) {
                    chatViewModel.setStatusMessage(chatViewModel.getLocalizedString(R.string.error_password_mismatch));
                    return Unit.INSTANCE;
                }
                // Only once both checks pass is the status cleared, biometricAvailable set to 3
                // and the busy flag raised, before RegisterTask is launched on the view model's
                // scope with the context and password.
                chatViewModel.setStatusMessage(null);
                chatViewModel.biometricAvailable.setValue(3);
                chatViewModel.setBusy(true);
                CoroutineUtils.launch(ViewModelKt.getViewModelScope(chatViewModel), null, null, new RegisterTask(context, pw2, null, chatViewModel), 3);
                return Unit.INSTANCE;
            }
            case 15: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                FoundSessionToken foundSessionToken = (FoundSessionToken) this.arg2;
                Function0 function0 = (Function0) this.arg3;
                // The join starts and the prefix is set before the captured callback runs.
                chatViewModel.startGroupJoin(foundSessionToken.sessionToken);
                chatViewModel.setZionPrefix();
                function0.invoke();
                return Unit.INSTANCE;
            }
            case 16: {
                return LazyLayoutPagerKt.e((State) this.arg1, (State) this.arg2, (Function0) this.arg3);
            }
            case 17: {
                return LazyListItemProviderKt.b((State) this.arg1, (LazyListState) this.arg2, (LazyItemScopeImpl) this.arg3);
            }
            case 18: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                MutableState mutableState = (MutableState) this.arg2;
                MutableIntState qrScanCount_ = (MutableIntState) this.arg3;
                chatViewModel.showQrPrompt();
                mutableState.setValue("");
                // Each run raises the counter by one, e.g. 2 becomes 3, after the prompt is shown
                // and the text state is emptied.
                qrScanCount_.setIntValue(qrScanCount_.getIntValue() + 1);
                return Unit.INSTANCE;
            }
            case 19: {
                return ModalBottomSheetKt.i((SheetState) this.arg1, (CoroutineScope) this.arg2, (Function0) this.arg3);
            }
            case 20: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                // arg2 is the contact id and arg3 holds the new name; the draft is cleared after
                // the rename call returns.
                chatViewModel.renameContact2((String) this.arg2, (String) ((MutableState) this.arg3).getValue());
                chatViewModel.setDraftText(null);
                return Unit.INSTANCE;
            }
            case 21: {
                return OperationKt.a((Anchor) this.arg1, (SlotWriter) this.arg2, (OperationErrorContext) this.arg3);
            }
            case 22: {
                return SearchBarKt.v((SearchBarValue) this.arg1, (AnimationSpec) this.arg2, (AnimationSpec) this.arg3);
            }
            case 23: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                ZionContact zionContact = (ZionContact) this.arg2;
                MutableState mutableState = (MutableState) this.arg3;
                String contactId = zionContact.getContactId();
                // A null contact id throws here; a blank id or a missing context skips unpairing
                // and reload, but arg3 is still cleared.
                contactId.getClass();
                Context context = chatViewModel.appContext;
                if (context != null) {
                    String strTrim2 = StringUtils.trim(contactId).toString();
                    if (!StringUtils.isBlank(strTrim2)) {
                        ZionPairingManager.Companion.get(context).unpairContactFromSettings(strTrim2);
                        chatViewModel.reloadChat();
                    }
                }
                mutableState.setValue(null);
                return Unit.INSTANCE;
            }
            case 24: {
                ChatViewModel chatViewModel = (ChatViewModel) this.arg1;
                Context context2 = (Context) this.arg3;
                // arg2 is not read in this case, and a null donateUrl falls back to the built-in
                // address.
                String value2 = (String) chatViewModel.donateUrl.getValue();
                if (value2 == null) {
                    value2 = "https://www.donations.example/donate.html";
                }
                // Any Throwable from parsing the address or starting the activity is caught and
                // dropped, so the action returns Unit even when nothing can open the address.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(value2));
                    context2.startActivity(intent);
                } catch (Throwable th) {
                }
                return Unit.INSTANCE;
            }
            case 25: {
                CoroutineScope coroutineScope = (CoroutineScope) this.arg1;
                Animatable animatable = (Animatable) this.arg2;
                MutableState mutableState = (MutableState) this.arg3;
                // The fade job is only launched; arg3 is set to false straight away, without
                // waiting for the animation.
                CoroutineUtils.launch(coroutineScope, null, null, new FadeAnimationJob(animatable, null, 2), 3);
                mutableState.setValue(false);
                return Unit.INSTANCE;
            }
            case 26: {
                return TextLinkScope.e((TextLinkScope) this.arg1, (AnnotatedString.Range) this.arg2, (UriHandler) this.arg3);
            }
            case 27: {
                return TimePickerKt.d((AnalogTimePickerState) this.arg1, (Density) this.arg2, (MutableState) this.arg3);
            }
            case 28: {
                State pickerState = (State) this.arg1;
                VoiceRecorder voiceRecorder = (VoiceRecorder) this.arg2;
                State clickHandler = (State) this.arg3;
                // Recording is finished only when both the captured picker state and the recorder
                // itself report RECORDING; the listener is null-checked before the recorder's
                // state is read.
                if (pickerState.getValue() == RecordingState.RECORDING) {
                    ClickHandler listener = (ClickHandler) clickHandler.getValue();
                    listener.getClass();
                    if (voiceRecorder.getState() == RecordingState.RECORDING) {
                        voiceRecorder.finishRecording(listener);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Context ctx = (Context) this.arg1;
                String peer = (String) this.arg2;
                String text = (String) this.arg3;
                // arg1 to arg3 supply context, peer id and text, and the fourth argument is always
                // null.
                NotificationHelper2.INSTANCE.notifyMessage(ctx, peer, text, null);
                return Unit.INSTANCE;
            }
        }
    }
}
