/*
 * Serves as a three-argument function for two Compose call sites chosen by variant. Variant 0
 * treats payload and state as two MutableIntState values and hands a measure pass (scope,
 * measurable, constraints) with flag to the Material3 exposed dropdown helper. Any other variant
 * treats payload as a label string and renders a license settings row through SettingsScreenKt
 * with flag, state, the row scope, the composer and the changed bits.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

public final class ExposedDropdownLayout implements ThreeArgFunction {
   public final int variant;
   public final boolean flag;
   public final Object payload;
   public final MutableState state;

   public ExposedDropdownLayout(boolean flag, Object payload, MutableState state, int variant) {
      this.variant = variant;
      this.flag = flag;
      this.payload = payload;
      this.state = state;
   }

   @Override
   public final Object invoke(Object p0, Object p1, Object p2) {
      switch (this.variant) {
         case 0: {
            MutableIntState first = (MutableIntState) this.payload;
            // The constructor types this field only as MutableState, so variant 0 relies on it
            // actually holding a MutableIntState.
            MutableIntState second = (MutableIntState) this.state;
            MeasureScope scope = (MeasureScope) p0;
            Measurable measurable = (Measurable) p1;
            Constraints constraints = (Constraints) p2;
            return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.h(this.flag, first, second, scope, measurable, constraints);
         }
         default: {
            String label = (String) this.payload;
            RowScope scope = (RowScope) p0;
            Composer composer = (Composer) p1;
            // Unboxing throws NullPointerException if p2 is null.
            int changed = (Integer) p2;
            return SettingsScreenKt.createLicenseRowAction(this.flag, label, this.state, scope, composer, changed);
         }
      }
   }
}
