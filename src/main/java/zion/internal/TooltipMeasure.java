package zion.internal;

import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipScope;
import androidx.compose.ui.layout.MeasureScope;
import kotlin.jvm.functions.Function1;

/**
 * variant 0 calls TooltipKt.e and any other value calls TooltipKt.b. Both receive the held scope.
 */
public final class TooltipMeasure implements Function1 {
   public final int variant;
   public final TooltipScope scope;

   public TooltipMeasure(TooltipScope scope, int variant) {
      this.variant = variant;
      this.scope = scope;
   }

   @Override
   public final Object invoke(Object measureArg) {
      int variant = this.variant;
      TooltipScope scope = this.scope;
      // The argument must be a MeasureScope, or the cast throws.
      MeasureScope measureScope = (MeasureScope)measureArg;
      switch (variant) {
         case 0:
            return TooltipKt.e(scope, measureScope);
         default:
            return TooltipKt.b(scope, measureScope);
      }
   }
}
