package zion.internal;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * A Kotlin suspend lambda with two parameters that runs one of four small coroutine tasks,
 * selected by mode. Mode 0 clears a text state, mode 1 runs a sync, mode 2 adds or removes a
 * contact group entry, and mode 3 may run a callback and then resets a chat session. Each call to
 * invoke first builds a fresh copy through create, carrying over the same mode, flag, target and
 * payload, and then runs invokeSuspend on that copy.
 */
public final class StoreSyncTask extends SuspendLambda implements Function2 {
    public final int mode;
    public final boolean flag;
    public final Object target;
    public final Object payload;

    /**
     * General constructor used by modes 0 and 2, where the caller supplies the mode directly.
     */
    public StoreSyncTask(boolean flag, Object target, Object payload, Continuation continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    public StoreSyncTask(ZionSyncClient zionSyncClient, String str, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.mode = 1;
        this.target = zionSyncClient;
        this.payload = str;
        this.flag = flag;
    }

    public StoreSyncTask(boolean flag, Function0 callback, ChatViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.mode = 3;
        this.flag = flag;
        this.payload = callback;
        this.target = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                ((StoreSyncTask) create(obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 1:
                ((StoreSyncTask) create(obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            case 2:
                return ((StoreSyncTask) create(obj, (Continuation) obj2)).invokeSuspend(unit);
            default:
                ((StoreSyncTask) create(obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                // Rethrows if the value this coroutine resumed with is a failure result, before
                // any work is done.
                ResultUtils.throwOnFailure(obj);
                // The text field is cleared only when the flag is false and the view model's text
                // state currently holds a value.
                if (!this.flag && (String) ((ChatViewModel) this.target).textState.getValue() != null) {
                    ((MutableState) this.payload).setValue("");
                }
                return unit;
            case 1:
                ZionSyncClient zionSyncClient = (ZionSyncClient) this.target;
                ResultUtils.throwOnFailure(obj);
                try {
                    // If the sync throws an Exception, the client's running state is set back to
                    // false so it is not left marked as running.
                    ZionSyncClient.runSync(zionSyncClient, (String) this.payload, this.flag);
                } catch (Exception e) {
                    ZionSyncClient.setRunning(zionSyncClient, false);
                }
                return unit;
            case 2:
                ResultUtils.throwOnFailure(obj);
                String string = (String) this.payload;
                // The flag chooses the operation: true adds the payload string under the context,
                // false removes it, and that call's result becomes this coroutine's result.
                return this.flag ? ContactGroups.add((Context) this.target, string) : ContactGroups.remove((Context) this.target, string);
            default:
                ResultUtils.throwOnFailure(obj);
                // The callback runs only when the flag is false, but resetSession runs in both
                // cases.
                if (!this.flag) {
                    ((Function0) this.payload).invoke();
                }
                ((ChatViewModel) this.target).resetSession();
                return unit;
        }
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each mode is rebuilt through the constructor that sets the same fields, so a copy keeps
        // the original mode and arguments and differs only in its continuation.
        switch (this.mode) {
            case 0:
                return new StoreSyncTask(this.flag, this.target, this.payload, continuation, 0);
            case 1:
                return new StoreSyncTask((ZionSyncClient) this.target, (String) this.payload, this.flag, continuation);
            case 2:
                return new StoreSyncTask(this.flag, this.target, this.payload, continuation, 2);
            default:
                return new StoreSyncTask(this.flag, (Function0) this.payload, (ChatViewModel) this.target, continuation);
        }
    }
}
