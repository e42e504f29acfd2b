/*
 * Function3 that forwards a captured Function6 and the call's three arguments to
 * MovableContentKt.d for kind 0, or to MovableContentKt.n for any other kind. P1 must be an Object
 * array, p2 a Composer and p3 an Integer.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;
import kotlin.jvm.functions.Function3;

public final class MovableContentFunction implements Function3 {
   public final int kind;
   public final Function6 content;

   public MovableContentFunction(Function6 content, int kind) {
      this.kind = kind;
      this.content = content;
   }

   @Override
   public Object invoke(Object p1, Object p2, Object p3) {
      switch(this.kind) {
         case 0:
            return MovableContentKt.d(this.content,((Object[])p1),((Composer)p2),(Integer)p3);
         default:
            return MovableContentKt.n(this.content,((Object[])p1),((Composer)p2),(Integer)p3);
      }
   }
}
