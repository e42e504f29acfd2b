/*
 * Coroutine body that decides once whether an expired timer should show or hide something for a
 * message. The constructor captures the message state and two callbacks, and create copies them
 * into a fresh instance bound to a new continuation. invoke runs that copy's invokeSuspend
 * directly, which calls at most one of onShow or onHide and never suspends.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DelayedVisibilityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $hasPending;
    public final boolean $hasComplete;
    public final boolean $isInThePast;
    public final int $timeRemaining;
    public final Long $localDeadline;
    public final boolean $isRepeatable;
    public final ZionMessage $message;
    public final boolean $isLocal;
    public final Function0 $onShow;
    public final Function0 $onHide;

    public DelayedVisibilityCheck(boolean hasPending, boolean hasComplete, boolean isInThePast, int timeRemaining, Long localDeadline, boolean isRepeatable, ZionMessage message, boolean isLocal, Function0 onShow, Function0 onHide, Continuation continuation) {
        super(2, continuation);
        this.$hasPending = hasPending;
        this.$hasComplete = hasComplete;
        this.$isInThePast = isInThePast;
        this.$timeRemaining = timeRemaining;
        this.$localDeadline = localDeadline;
        this.$isRepeatable = isRepeatable;
        this.$message = message;
        this.$isLocal = isLocal;
        this.$onShow = onShow;
        this.$onHide = onHide;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        Function0 onShow = this.$onShow;
        Function0 onHide = this.$onHide;
        return new DelayedVisibilityCheck(this.$hasPending, this.$hasComplete, this.$isInThePast, this.$timeRemaining, this.$localDeadline, this.$isRepeatable, this.$message, this.$isLocal, onShow, onHide, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is made per call, so no run shares the receiver of another.
        DelayedVisibilityCheck check = (DelayedVisibilityCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        check.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        Unit unit = Unit.INSTANCE;
        // Nothing happens while something is pending or already complete.
        if (!this.$hasPending && !this.$hasComplete) {
            Long deadline = this.$localDeadline;
            int remaining = this.$timeRemaining;
            boolean inThePast = this.$isInThePast;
            boolean expired;
            // Expiry follows the first rule that applies. An in-the-past timer expires when no
            // time remains. Otherwise a non-null deadline expires once the wall clock reaches it,
            // and otherwise only a repeatable timer with no remaining time expires. For example, a
            // timer not in the past with a deadline 1000 ms ago is expired whatever timeRemaining
            // holds.
            if (inThePast) {
                expired = remaining <= 0;
            } else if (deadline != null) {
                expired = deadline.longValue() <= System.currentTimeMillis();
            } else {
                expired = this.$isRepeatable && remaining <= 0;
            }
            if (expired) {
                ZionMessage message = this.$message;
                // A timed incoming message that is not local gets onShow and the method returns,
                // so onHide is skipped.
                if (message.getHasTimer() && !this.$isLocal && !message.isOutgoing()) {
                    this.$onShow.invoke();
                    return unit;
                }
                // An expired timer with no deadline that is not in the past calls neither
                // callback. For example, a repeatable timer with 0 remaining on an outgoing
                // message ends here without any call.
                if (deadline != null || inThePast) {
                    this.$onHide.invoke();
                }
            }
        }
        return unit;
    }
}
