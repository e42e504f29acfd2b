/*
 * Placement callback that takes a Placeable.PlacementScope and passes it, with the stored
 * RectRulers, both offsets and the measurable, to a RulerAlignmentKt function. It calls c when
 * kind is 0 and b for every other kind.
 */
package zion.internal;

import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.RectRulers;
import kotlin.jvm.functions.Function1;

public final class RulerPlacement implements Function1 {
    public final int kind;
    public final RectRulers rulers;
    public final int startOffset;
    public final int endOffset;
    public final Measurable measurable;

    /**
     * The argument order differs from the field order: the fourth argument is the measurable and
     * the last one is kind.
     */
    public RulerPlacement(RectRulers rectRulers, int i, int i2, Measurable measurable, int i3) {
        kind = i3;
        rulers = rectRulers;
        startOffset = i;
        endOffset = i2;
        this.measurable = measurable;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        Measurable measurable = this.measurable;
        int startOffset = this.startOffset;
        RectRulers ruler = this.rulers;
        int endOffset = this.endOffset;
        Placeable.PlacementScope scope = (Placeable.PlacementScope) obj;
        switch (i) {
            case 0:
                return RulerAlignmentKt.c(ruler, startOffset, endOffset, measurable, scope);
            default:
                return RulerAlignmentKt.b(ruler, startOffset, endOffset, measurable, scope);
        }
    }
}
