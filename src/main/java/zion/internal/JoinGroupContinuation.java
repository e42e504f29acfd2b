/*
 * Holds the suspended state of GroupEventRouter.notifyMembersOfJoin: its context, group, token,
 * pending contacts, contact iterator and current contact are kept in these fields across
 * suspension points.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionContact;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class JoinGroupContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public int resumeState;
    public Context context;
    public ZionGroup group;
    public String token;
    public ArrayList pendingContacts;
    public Iterator contactIterator;
    public ZionContact contact;
    public boolean checked;

    public JoinGroupContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of resumeState marks this frame as being resumed before notifyMembersOfJoin
        // is re-entered with this frame.
        resumeState |= Integer.MIN_VALUE;
        return GroupEventRouter.notifyMembersOfJoin(null, null, null, this);
    }
}
