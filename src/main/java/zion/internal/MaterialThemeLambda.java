package zion.internal;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.MotionScheme;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback that re-enters the theme with its captured arguments; variant picks the
 * target.
 */
public final class MaterialThemeLambda implements Function2 {
    public final int variant;
    public final int $$default;
    public final int $$changed;
    public final ColorScheme colorScheme;
    public final MotionScheme motionScheme;
    public final Shapes shapes;
    public final Typography typography;
    public final Function2 content;

    public MaterialThemeLambda(ColorScheme colorScheme, MotionScheme motionScheme, Shapes shapes, Typography typography, Function2 function2, int changed, int defaultFlags, int variant) {
        this.variant = variant;
        this.colorScheme = colorScheme;
        this.motionScheme = motionScheme;
        this.shapes = shapes;
        this.typography = typography;
        this.content = function2;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        int defaultFlags = this.$$default;
        int changed = this.$$changed;
        Function2 function2 = this.content;
        Typography typography = this.typography;
        Shapes shapes = this.shapes;
        MotionScheme motionScheme = this.motionScheme;
        ColorScheme colorScheme = this.colorScheme;
        // Variant 0 routes to a, and every other value routes to b.
        switch (variant) {
            case 0:
                Composer composer = (Composer) obj;
                // The changed and default bitmasks are passed through unchanged; the second
                // argument must be an Integer.
                return MaterialThemeKt.a(colorScheme, motionScheme, shapes, typography, function2, changed, defaultFlags, composer, (Integer) obj2);
            default:
                Composer composer2 = (Composer) obj;
                return MaterialThemeKt.b(colorScheme, motionScheme, shapes, typography, function2, changed, defaultFlags, composer2, (Integer) obj2);
        }
    }
}
