/*
 * Defers a call that builds from a SheetState and three animation specs, exposed as a no-argument
 * function. Kind 0 routes to BottomSheetScaffoldKt.c and any other kind to ModalBottomSheetKt.d.
 * Both receive the state followed by spec, spec1 and spec2 in that order.
 */
package zion.internal;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;

public final class SheetStateInvoker implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final SheetState sheetState;
    public final FiniteAnimationSpec spec;
    public final FiniteAnimationSpec spec1;
    public final FiniteAnimationSpec spec2;

    /**
     * Fields keep argument order: the second argument becomes spec, the third spec1 and the fourth
     * spec2, and invoke passes them on in that same order.
     */
    public SheetStateInvoker(SheetState sheetState, FiniteAnimationSpec deflate, FiniteAnimationSpec directionFrom, FiniteAnimationSpec fadeIn, int i) {
        this.kind = i;
        this.sheetState = sheetState;
        this.spec = deflate;
        this.spec1 = directionFrom;
        this.spec2 = fadeIn;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FiniteAnimationSpec finiteAnimationSpec = this.spec1;
                FiniteAnimationSpec finiteAnimationSpec2 = this.spec2;
                return BottomSheetScaffoldKt.c(this.sheetState, this.spec, finiteAnimationSpec, finiteAnimationSpec2);
            default:
                FiniteAnimationSpec finiteAnimationSpec3 = this.spec1;
                FiniteAnimationSpec finiteAnimationSpec4 = this.spec2;
                return ModalBottomSheetKt.d(this.sheetState, this.spec, finiteAnimationSpec3, finiteAnimationSpec4);
        }
    }
}
