package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionContact;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectSuspendContinuation extends ContinuationImpl {
    public ZionContact contact;
    public Context context;
    public Object result;
    public int label;
    public final PendingMessageSync owner;

    public ConnectSuspendContinuation(PendingMessageSync pendingMessageSync, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = pendingMessageSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumption rather than a first call. The null arguments
        // stand for state kept in this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateContactToken(null, null, null, this);
    }
}
