package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MatrixRainComposable implements Function2 {
    public final Modifier $modifier;
    public final long $tint;
    public final int $$changed;
    public final int $$default;

    public MatrixRainComposable(Modifier modifier, long tint, int changed, int defaults) {
        this.$modifier = modifier;
        this.$tint = tint;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets the low bit on the captured changed flags for the re-run. The int argument passed
        // in is ignored.
        MatrixRainKt.MatrixRainCanvas_iJQMabo(this.$modifier, this.$tint, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
