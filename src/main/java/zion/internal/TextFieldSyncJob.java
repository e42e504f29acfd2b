/*
 * One coroutine lambda class covering four jobs, chosen by classId, that link ChatViewModel state
 * with a Compose MutableState. Three jobs copy view-model values into the state, and one installs
 * a FlagSetter callback on the view model. invoke builds a fresh instance through create and runs
 * invokeSuspend once. No branch suspends, so each finishes in that single call.
 */
package zion.internal;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

import com.bravirel.app.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TextFieldSyncJob extends AbstractSuspendLambda implements Function2 {
    public final ChatViewModel viewModel;
    /**
     * Values 0 to 2 pick their own branch, and any other value behaves as 3.
     */
    public final int classId;
    public final MutableState codeInputState;

    public TextFieldSyncJob(ChatViewModel chatViewModel, MutableState mutableState, Continuation continuation, int i) {
        super(2, continuation);
        this.classId = i;
        this.viewModel = chatViewModel;
        this.codeInputState = mutableState;
    }

    /**
     * Builds a new instance with the same view model, state and the given continuation. Any
     * classId other than 0 to 2 is turned into 3.
     */
    @Override // zion.internal.AbstractSuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.classId;
        MutableState mutableState = this.codeInputState;
        ChatViewModel chatViewModel = this.viewModel;
        switch (i) {
            case 0:
                return new TextFieldSyncJob(chatViewModel, mutableState, continuation, 0);
            case 1:
                return new TextFieldSyncJob(chatViewModel, mutableState, continuation, 1);
            case 2:
                return new TextFieldSyncJob(chatViewModel, mutableState, continuation, 2);
            default:
                return new TextFieldSyncJob(chatViewModel, mutableState, continuation, 3);
        }
    }

    /**
     * The branches do the same thing: run the new instance's invokeSuspend with Unit and return
     * Unit, whatever invokeSuspend returned.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation2 = (Continuation) obj2;
        switch (i) {
            case 0:
                ((TextFieldSyncJob) create(coroutineScope, continuation2)).invokeSuspend(unit);
                return unit;
            case 1:
                ((TextFieldSyncJob) create(coroutineScope, continuation2)).invokeSuspend(unit);
                return unit;
            case 2:
                ((TextFieldSyncJob) create(coroutineScope, continuation2)).invokeSuspend(unit);
                return unit;
            default:
                ((TextFieldSyncJob) create(coroutineScope, continuation2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override // zion.internal.AbstractSuspendLambda
    public final Object invokeSuspend(Object obj) {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.codeInputState;
        ChatViewModel chatViewModel = this.viewModel;
        switch (i) {
            case 0:
                // Rethrows if the coroutine was resumed with a failure result.
                ResultUtils.throwOnFailure(obj);
                String str = (String) chatViewModel.codePrefix.getValue();
                // Writes only when the text differs, placing the cursor after the prefix. A prefix
                // of "AB" gives TextRange(2). When the text already matches, the user's cursor is
                // left where it is.
                if (!CoroutineUtils.areEqual(((TextFieldValue) mutableState.getValue()).getText(), str)) {
                    mutableState.setValue(new TextFieldValue(str, TextRangeKt.TextRange(str.length()), null, 4, null));
                }
                return unit;
            case 1:
                ResultUtils.throwOnFailure(obj);
                // Stores a FlagSetter bound to this state as the view model's callbackHolder,
                // replacing any earlier one.
                FlagSetter flagSetter = new FlagSetter(mutableState, 4);
                chatViewModel.getClass();
                chatViewModel.callbackHolder = flagSetter;
                return unit;
            case 2:
                ResultUtils.throwOnFailure(obj);
                // Only ever sets the flag to true, and only while expiredFlagState is true; this
                // job never clears it.
                if (((Boolean) chatViewModel.expiredFlagState.getValue()).booleanValue()) {
                    MainActivity.setFlagState(mutableState, true);
                }
                return unit;
            default:
                ResultUtils.throwOnFailure(obj);
                // Builds a value from the chat name with the cursor moved to the end.
                TextFieldValue textFieldValue = TextFieldValueUtils.moveCursorToEnd(new TextFieldValue((String) chatViewModel.chatNameState.getValue(), 0L, null, 6, null));
                // Writes only when the text differs, so an unchanged name keeps the user's current
                // selection.
                if (!CoroutineUtils.areEqual(textFieldValue.getText(), ((TextFieldValue) mutableState.getValue()).getText())) {
                    mutableState.setValue(textFieldValue);
                }
                return unit;
        }
    }
}
