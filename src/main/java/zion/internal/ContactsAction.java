package zion.internal;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A progress callback over one state holder. Kind 6 (the media preview's send) stores each
 * reported percentage in the state; the preview shows it.
 */
public final class ContactsAction implements Function1 {
   public final MutableState state;
   public final int kind;

   public ContactsAction(MutableState state, int kind) {
      this.state = state;
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object value) {
      this.state.setValue(Integer.valueOf(((Number)value).intValue()));
      return Unit.INSTANCE;
   }
}
