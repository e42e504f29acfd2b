/*
 * Function1 that carries a Density into one of two library calls chosen by selector: 0 converts a
 * font variation setting, and any other value passes a Float; both calls receive d as their first
 * argument.
 */
package zion.internal;

import androidx.compose.material3.SwipeToDismissBoxDefaults;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.functions.Function1;

public final class DensityFunction implements Function1 {
    public final int selector;
    public final Density d;

    public DensityFunction(final Density d, final int selector) {
        this.selector = selector;
        this.d = d;
    }

    @Override
    public final Object invoke(final Object arg) {
        switch (selector) {
        case 0:
            final FontVariation.Setting setting = (FontVariation.Setting) (arg);
            return PlatformFontVariationSettings_androidKt.a(d, setting);

        default:
            // Non-zero selectors need a Float; a boxed Double or Integer fails this cast.
            final Float value = (Float) (arg);
            return SwipeToDismissBoxDefaults.a(d, value);
        }
    }
}
