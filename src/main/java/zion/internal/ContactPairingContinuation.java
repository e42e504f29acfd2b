/*
 * Continuation state for a suspended ZionViewModel.deleteChat call: it stores the resumed result
 * and re-enters deleteChat with itself, so that function can restore its saved locals and label.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.ZionContact;

public final class ContactPairingContinuation extends ContinuationBase {
   public Context context;
   public ZionContact contact;
   public Object result;
   public int label;
   public final ZionViewModel viewModel;

   public ContactPairingContinuation(ZionViewModel viewModel, ContinuationBase completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks the label so the re-entered call sees a resumption rather than
      // a fresh call.
      this.label |= Integer.MIN_VALUE;
      return ZionViewModel.deleteChat(this.viewModel, null, null, this);
   }
}
