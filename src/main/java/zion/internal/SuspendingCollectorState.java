package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Carries Decoder2.execute's locals and resume label across suspensions.
 */
public final class SuspendingCollectorState extends ContinuationImpl {
   public ReceiveChannel runner;
   public ChannelIterator handle;
   public FlowCollector collector;
   public boolean flag;
   public Object result;
   public int label;

   public SuspendingCollectorState(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit of label marks this state as resumed. execute is passed nulls because it
      // reads its values from this state.
      this.label |= Integer.MIN_VALUE;
      return Decoder2.execute(null, null, false, this);
   }
}
