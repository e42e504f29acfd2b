/*
 * Gives Compose marquee spacing from one fixed float, with kind choosing which of two foundation
 * helpers computes the pixel result from it, the density and the two sizes.
 */
package zion.internal;

import androidx.compose.foundation.BasicMarqueeKt;
import androidx.compose.foundation.MarqueeSpacing;
import androidx.compose.ui.unit.Density;

public final class MarqueeSpacingImpl implements MarqueeSpacing {

    public final int kind;

    public final float spacing;

    public MarqueeSpacingImpl(float f, int i) {
        this.kind = i;
        this.spacing = f;
    }

    @Override
    public final int calculateSpacing(Density density, int i, int i2) {
        // Kind 0 uses BasicMarqueeKt; any other value uses the companion.
        switch (this.kind) {
            case 0:
                return BasicMarqueeKt.a(this.spacing, density, i, i2);
            default:
                return MarqueeSpacing.Companion.a(this.spacing, density, i, i2);
        }
    }
}
