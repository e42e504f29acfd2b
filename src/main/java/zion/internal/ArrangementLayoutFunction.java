/*
 * One Function2 that computes an Arrangement or wrap-content alignment for a fixed horizontal
 * alignment. The arity value given at construction picks which of five computations each invoke
 * call runs, and the caller's (size, layout direction) pair is passed through.
 */
package zion.internal;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.WrapContentElement;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.unit.LayoutDirection;
import kotlin.jvm.functions.Function2;

public final class ArrangementLayoutFunction implements Function2 {
    public final int $arity;
    public final Alignment.Horizontal alignment;

    /**
     * The same class serves several call sites; i selects the branch in invoke and is never
     * changed afterwards.
     */
    public ArrangementLayoutFunction(Alignment.Horizontal horizontal, int i) {
        this.$arity = i;
        this.alignment = horizontal;
    }

    @Override // zion.internal.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$arity;
        Alignment.Horizontal alignment = this.alignment;
        // Cases 0 and 1 use the direction-aware Arrangement helpers, cases 2 and 3 use the
        // Absolute ones, and any other value takes the IntSize branch, where obj must be an
        // IntSize rather than an Integer.
        switch (i) {
            case 0:
                return Arrangement.b(alignment, (Integer) obj, (LayoutDirection) obj2);
            case 1:
                return Arrangement.c(alignment, (Integer) obj, (LayoutDirection) obj2);
            case 2:
                return Arrangement.Absolute.c(alignment, (Integer) obj, (LayoutDirection) obj2);
            case 3:
                return Arrangement.Absolute.b(alignment, (Integer) obj, (LayoutDirection) obj2);
            default:
                return ((WrapContentElement.Companion) null).a(alignment, (IntSize) obj, (LayoutDirection) obj2);
        }
    }
}
