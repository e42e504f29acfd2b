/*
 * Draw callback for a Material 3 slider. Given a DrawScope and an Offset, it calls one of five
 * SliderDefaults drawing helpers with the stored colors and enabled flag. A fixed variant picks
 * the helper: variants 0 to 3 each have their own, and any other value uses the last.
 */
package zion.internal;

import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.jvm.functions.Function2;

public final class SliderDrawStrategy implements Function2 {
    /**
     * Chosen at construction; any value outside 0 to 3, negative ones included, goes to the
     * default branch.
     */
    public final int variant;
    public final SliderColors colors;
    public final boolean enabled;

    public SliderDrawStrategy(SliderColors sliderColors, boolean z, int i) {
        this.variant = i;
        this.colors = sliderColors;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        // The arguments are cast without checks, so the caller must pass a DrawScope first and an
        // Offset second, or a ClassCastException is thrown.
        DrawScope drawScope = (DrawScope) obj;
        Offset offset = (Offset) obj2;
        switch (i) {
            case 0:
                SliderColors sliderColors = this.colors;
                boolean z = this.enabled;
                return SliderDefaults.t(sliderColors, z, drawScope, offset);
            case 1:
                SliderColors sliderColors2 = this.colors;
                boolean z2 = this.enabled;
                return SliderDefaults.x(sliderColors2, z2, drawScope, offset);
            case 2:
                SliderColors sliderColors3 = this.colors;
                boolean z3 = this.enabled;
                return SliderDefaults.v(sliderColors3, z3, drawScope, offset);
            case 3:
                SliderColors sliderColors4 = this.colors;
                boolean z4 = this.enabled;
                return SliderDefaults.g(sliderColors4, z4, drawScope, offset);
            default:
                SliderColors sliderColors5 = this.colors;
                boolean z5 = this.enabled;
                return SliderDefaults.s(sliderColors5, z5, drawScope, offset);
        }
    }
}
