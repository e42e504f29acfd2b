/*
 * Captures the arguments of a notification chip so that Compose can call it later as a
 * two-argument function. invoke casts the first argument to the Composer, passes everything
 * captured to NotificationOnOffChipFlagged and returns Unit.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeWrapper implements Function2 {
   public final String text;
   public final boolean enabled;
   public final boolean flag;
   public final long color;
   public final Function0 onClick;
   public final int modifierFlags;

   public ComposeWrapper(
         String text, boolean enabled, boolean flag, long color, Function0 onClick, int modifierFlags
   ) {
      super();
      this.text = text;
      this.enabled = enabled;
      this.flag = flag;
      this.color = color;
      this.onClick = onClick;
      this.modifierFlags = modifierFlags;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      Composer composer = (Composer)p1;
      ((Integer)p2).getClass();
      NotificationOnOffKt.NotificationOnOffChipFlagged(this.text, this.enabled, this.flag, this.color, this.onClick, composer, this.modifierFlags);
      return Unit.INSTANCE;
   }
}
