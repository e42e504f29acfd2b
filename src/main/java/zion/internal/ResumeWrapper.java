/*
 * Lets a delegate act as an ItemRenderer: every call forwards to a delegate method. tryResume and
 * completeResume also set the owner FrameState's state to null through FrameState.stateUpdater.
 */
package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ResumeWrapper implements ItemRenderer {
    public final FrameState owner;
    public final nt delegate;

    public ResumeWrapper(FrameState owner, nt delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onCancellation(Function1 handler) {
        delegate.a(handler);
    }

    @Override
    public void renderItem(CompletionSegment cause, int mode) {
        delegate.b(cause, mode);
    }

    @Override
    public boolean tryCancel(Throwable cause) {
        return delegate.f(cause);
    }

    @Override
    public PrefixKind tryResume(Object value, Function3 handler) {
        // The value must be Unit or the cast throws. The owner's state is cleared only when G
        // returns a non-null token.
        PrefixKind atomicOp = delegate.G((Unit) value, new CategoryHeaderContent(owner, this));
        if (atomicOp != null) {
            FrameState.stateUpdater.set(owner, null);
        }
        return atomicOp;
    }

    @Override
    public Job2 getContext() {
        return delegate.i;
    }

    @Override
    public boolean isActive() {
        return delegate.u() instanceof CompletedState;
    }

    @Override
    public void completeResume(Object token, Function3 handler) {
        Unit unit = (Unit) token;
        // The owner's state is cleared before D is called, and the token must be Unit.
        FrameState.stateUpdater.set(owner, null);
        delegate.D(unit, delegate.f, new CategoryHeaderContent(new ComposeLambda2(owner, this), 1));
    }

    @Override
    public void resumeUndispatched(Object value) {
        delegate.l(value);
    }

    @Override
    public void resumeWith(Object value) {
        delegate.resumeWith(value);
    }
}
