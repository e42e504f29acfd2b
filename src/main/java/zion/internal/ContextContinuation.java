/*
 * Continuation state for GroupEventRouter.joinGroupFromInvite. Besides the resumed result and the
 * label, it keeps a pending invite, a helper, a context, a group name and a member id, and every
 * resume calls that method again with this object.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.Continuation;

public final class ContextContinuation extends Log2 {
  public Object result;
  public int label;
  public PendingInvite pendingInvite;
  public Invite helper;
  public Context context;
  public String groupName;
  public String memberId;

  public ContextContinuation(Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit and keeps the lower label bits, so a label of 2 becomes 0x80000002.
    this.label |= Integer.MIN_VALUE;
    return GroupEventRouter.joinGroupFromInvite(null, null, null, this);
  }
}
