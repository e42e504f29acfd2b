/*
 * Holds the arguments captured for a composable call and replays them when invoked with a
 * Composer, choosing one of two ChatsScreenKt functions by mode. The captured flag, both callbacks
 * and the stored changed value are passed through unchanged.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeActionWrapper implements Function2 {
   public final int mode;
   public final boolean flag;
   public final Function1 firstArg;
   public final Function0 secondArg;
   public final int changed;

   public ComposeActionWrapper(boolean flag, Function1 firstArg, Function0 secondArg, int changed, int mode) {
      this.mode = mode;
      this.flag = flag;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changedArg) {
      int mode = this.mode;
      Unit unit = Unit.INSTANCE;
      int changed = this.changed;
      Function0 secondArg = this.secondArg;
      Function1 firstArg = this.firstArg;
      boolean flag = this.flag;
      Composer c = (Composer) composer;

      // Mode 0 selects pinnedDragHandle; every other value, negative ones included, selects
      // pinnedDragHandleAlt.
      switch (mode) {
         case 0:
            ChatsScreenKt.pinnedDragHandle(flag, firstArg, secondArg, c, changed);
            return unit;
         default:
            ChatsScreenKt.pinnedDragHandleAlt(flag, firstArg, secondArg, c, changed);
            return unit;
      }
   }
}
