/*
 * Stores the state of a suspended session registration. When resumed, it records the result and
 * calls registerSession again with null, null and false arguments and itself as the continuation.
 */
package zion.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {
    public int label;
    public Object result;
    public final ZionSessionManager helper;
    public int state;
    public IdentityStore owner;
    public boolean flag;

    public SuspendStateMachine(ZionSessionManager zionSessionManager, ContinuationImpl identityStoreLoadContinuation) {
        super(identityStoreLoadContinuation);
        this.helper = zionSessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on the state field here, not on label.
        this.state |= Integer.MIN_VALUE;
        return this.helper.registerSession(null, null, false, this);
    }
}
