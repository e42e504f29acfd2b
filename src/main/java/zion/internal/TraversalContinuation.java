/*
 * Holds the suspended state of ZionSyncClient.continueTraversal between resumptions: node, child
 * iterator, key, child and index are saved here across suspension points. On resumption the result
 * is stored and continueTraversal is re-entered with this object.
 */
package zion.internal;

import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TraversalContinuation extends ContinuationImpl {
    public TraversalContinuation(ZionSyncClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
    public final ZionSyncClient owner;
    public Object result;
    public int stateBits;
    public ZionSyncClient node;
    public Iterator children;
    public String key;
    public ZionSyncClient child;
    public int index;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, the usual Kotlin coroutine marker that this continuation is being
        // resumed rather than started.
        this.stateBits |= Integer.MIN_VALUE;
        return ZionSyncClient.continueTraversal(owner, this);
    }
}
