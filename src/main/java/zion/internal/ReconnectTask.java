package zion.internal;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * TorDozeController's reconnect task: reopens the session's event stream (forced), once the app
 * services are up.
 */
public final class ReconnectTask extends AbstractSuspendLambda implements Function2 {
    public final Context context;
    public final int kind;

    public ReconnectTask(Context context, Continuation continuation, int kind) {
        super(2, continuation);
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReconnectTask(this.context, completion, this.kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReconnectTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        this.context.getClass();
        if (AppServices.initialized) {
            AppServices.getSocket().reconnectClient(true);
        }
        return Unit.INSTANCE;
    }
}
