/*
 * Runs a stored no-argument action as a coroutine body. Both kinds behave the same, and kind is
 * only carried into the copies that create makes. invoke builds a fresh copy bound to the given
 * continuation and runs its invokeSuspend once, so the action runs to completion without
 * suspending.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendActionRunner extends AbstractSuspendLambda implements Function2 {
    public final int kind;
    public final Function0 $action;

    public SuspendActionRunner(Function0 function0, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.$action = function0;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new SuspendActionRunner(this.$action, continuation, 0);
            default:
                return new SuspendActionRunner(this.$action, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value that invokeSuspend returns is discarded; the scope argument is cast but create
        // ignores it.
        switch (this.kind) {
            case 0:
                ((SuspendActionRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((SuspendActionRunner) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before the action can run.
        switch (this.kind) {
            case 0:
                ResultUtils.throwOnFailure(obj);
                this.$action.invoke();
                return Unit.INSTANCE;
            default:
                ResultUtils.throwOnFailure(obj);
                this.$action.invoke();
                return Unit.INSTANCE;
        }
    }
}
