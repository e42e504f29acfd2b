package zion.internal;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The one pull that TorDozeController.launchPullOnce launches: a single doze inbox pull (skipped
 * without a physical network or a ready Tor); from names the caller in the log.
 */
public final class StartupLoaderTask extends AbstractSuspendLambda implements Function2 {
    public final Context context;
    public final String from;
    public final boolean verifying;

    public StartupLoaderTask(Context context, String from, boolean verifying, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.from = from;
        this.verifying = verifying;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartupLoaderTask(this.context, this.from, this.verifying, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartupLoaderTask) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        MediaPushHelper.logTorState("pull (" + this.from + ")");
        TorDozeController.INSTANCE.pullDozeInbox(this.context);
        return Unit.INSTANCE;
    }
}
