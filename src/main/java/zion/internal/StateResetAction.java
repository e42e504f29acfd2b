/*
 * When called, clears a result state and puts a new value into an item state. Kinds 0 to 2 store
 * the captured ChatPreview itself, and any other kind stores a PendingTransfer for the preview's
 * peer in TRANSFER_ONLY mode.
 */
package zion.internal;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction implements Function0 {
   public final int kind;
   public final ChatPreview model;
   public final MutableState resultState;
   public final MutableState itemState;

   public StateResetAction(ChatPreview model, MutableState resultState, MutableState itemState, int kind) {
      this.kind = kind;
      this.model = model;
      this.resultState = resultState;
      this.itemState = itemState;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableState item = this.itemState;
      MutableState resultValue = this.resultState;
      ChatPreview preview = this.model;
      switch (this.kind) {
         case 0:
            resultValue.setValue(null);
            item.setValue(preview);
            break;
         case 1:
            resultValue.setValue(null);
            item.setValue(preview);
            break;
         case 2:
            resultValue.setValue(null);
            item.setValue(preview);
            break;
         default:
            resultValue.setValue(null);
            // Only this branch reads from the preview, so a null preview fails here through
            // getPeer but is simply stored by the other kinds.
            item.setValue(new PendingTransfer(preview.getPeer(), AdminTransferMode.TRANSFER_ONLY));
      }

      return unit;
   }
}
