package zion.internal;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

/** Coroutine base whose completion hooks carry the project's names; kotlinx.coroutines' AbstractCoroutine does the job work. */
public abstract class AbstractCompletable extends AbstractCoroutine<Object> {
    /** The coroutine's own context (the parent context plus this job). */
    public final CoroutineContext context;

    public AbstractCompletable(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
        this.context = getContext();
    }

    /** Handles an exception the job could not hand to a parent; true when it was handled. */
    public boolean reportError(Throwable exception) {
        return false;
    }

    /** Called with the final state when the coroutine completes. */
    public void resumeCancellably(Object state) {
    }

    /** Called with the final state when the coroutine's own body resumes it; by default as on completion. */
    public void resumeDirectly(Object state) {
        resumeCancellably(state);
    }

    /** True for scope coroutines, whose exceptions go to the caller rather than the parent. */
    public boolean isCancellable() {
        return false;
    }

    /** Decides what a child's failure does to this job; by default the kotlinx.coroutines rule. */
    public boolean handleChildFailure(Throwable cause) {
        return super.childCancelled(cause);
    }

    /** The job's current state object (Incomplete, CompletedExceptionally or the boxed result). */
    public final Object getState() {
        return getState$kotlinx_coroutines_core();
    }

    /** Cancels this job with cause; true when the cause was accepted. */
    public final boolean cancelWith(Throwable cause) {
        return cancelImpl$kotlinx_coroutines_core(cause);
    }

    /** No recorded stack trace element, as for kotlinx.coroutines' scope coroutines. */
    public StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    protected final boolean handleJobException(Throwable exception) {
        return reportError(exception);
    }

    @Override
    protected final void afterCompletion(Object state) {
        resumeCancellably(state);
    }

    @Override
    protected final void afterResume(Object state) {
        resumeDirectly(state);
    }

    @Override
    protected final boolean isScopedCoroutine() {
        return isCancellable();
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return handleChildFailure(cause);
    }

    /** The job's name in toString (kotlinx.coroutines' nameString); subclasses add their details. */
    public String debugName() {
        return super.nameString$kotlinx_coroutines_core();
    }

    @Override
    public String nameString$kotlinx_coroutines_core() {
        return debugName();
    }
}
