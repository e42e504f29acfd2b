/*
 * Binds a DrawerState and a CoroutineScope into a no-argument function that returns a boxed
 * Boolean. Kind 0 takes the value from NavigationDrawerKt.r and every other kind from
 * NavigationDrawerKt.v, and both get the same state and scope.
 */
package zion.internal;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class DrawerStateAction implements Function0 {
   public final int kind;
   public final DrawerState drawerState;
   public final CoroutineScope scope;

   /**
    * kind is fixed at construction, so one instance always calls the same routine.
    */
   public DrawerStateAction(DrawerState drawerState, CoroutineScope scope, int kind) {
      this.kind = kind;
      this.drawerState = drawerState;
      this.scope = scope;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.kind) {
         case 0:
            result = Boolean.valueOf(NavigationDrawerKt.r(this.drawerState, this.scope));
            break;
         default:
            result = Boolean.valueOf(NavigationDrawerKt.v(this.drawerState, this.scope));
            break;
      }

      return result;
   }
}
