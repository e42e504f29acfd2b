package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
  public final ZionSyncClient owner;
  public int label;
  public Object result;
  public long endTime;
  public long elapsed;
  public long startTime;

  public SuspendingContinuation(ZionSyncClient owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // The sign bit marks the label so onTempChatMessage resumes this frame rather than starting
    // over.
    this.label |= Integer.MIN_VALUE;
    // Resumes with 0 as the argument. The long fields are kept on this object between suspensions.
    return this.owner.onTempChatMessage(0L, this);
  }
}
