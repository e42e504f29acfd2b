/*
 * Keeps the suspended state of GroupEventRouter.sendToMembers: its fields hold the locals that
 * call needs after resuming, and invokeSuspend re-enters the call with this object.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionPairingManager;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PairingSuspendContinuation extends ContinuationImpl {
    public String deviceAddress;
    public Context appContext;
    public ZionPairingManager pairingManager;
    public Counter pairingState;
    public Iterator pendingItems;
    public int step;
    public Object result;
    public int label;

    public final GroupEventRouter this$0;

    public PairingSuspendContinuation(GroupEventRouter router, ContinuationImpl completion) {
        this.this$0 = router;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The set sign bit of label marks a resumption, so sendToMembers continues from saved
        // state despite the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendToMembers(null, null, null, null, null, this);
    }
}
