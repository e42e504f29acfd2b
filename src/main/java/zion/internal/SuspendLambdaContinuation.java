package zion.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.sync.Mutex;

public final class SuspendLambdaContinuation extends ContinuationImpl {
  public final TokenProvider owner;
  public int label;
  public Object result;
  public Object firstArg;
  public Object secondArg;
  public Object receiver;
  public Function1 block;
  public Mutex deferred;
  public int flags;

  public SuspendLambdaContinuation(TokenProvider owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the sign bit marks the label so withLock resumes this frame instead of starting a
    // new call.
    this.label |= Integer.MIN_VALUE;
    return this.owner.withLock((Function1) null, this);
  }
}
