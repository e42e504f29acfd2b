/*
 * Function0 bound to one FlowRowOverflowScopeImpl. For kind 0 it returns that class's static b
 * applied to the scope, and for any other kind its static a; it holds no other state.
 */
package zion.internal;

import androidx.compose.foundation.layout.FlowRowOverflowScopeImpl;
import kotlin.jvm.functions.Function0;

public final class OverflowCountFunction implements Function0 {
   public final int kind;
   public final FlowRowOverflowScopeImpl scope;

   public OverflowCountFunction(FlowRowOverflowScopeImpl scope, int kind) {
      this.kind = kind;
      this.scope = scope;
   }

   @Override
   public Object invoke() {
      switch(this.kind) {
         case 0:
            return FlowRowOverflowScopeImpl.b(this.scope);
         default:
            return FlowRowOverflowScopeImpl.a(this.scope);
      }
   }
}
