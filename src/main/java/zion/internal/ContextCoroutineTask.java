package zion.internal;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/** Push job launched in PushConnectionManager.scope; kind 1 asks the message service for a sync pass of the pending messages. */
public final class ContextCoroutineTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final int kind;

    public ContextCoroutineTask(Context context, Continuation<?> continuation, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        if (this.kind == 1) {
            MessageServiceLauncher.startSyncService(this.context);
        }
        return Unit.INSTANCE;
    }
}
