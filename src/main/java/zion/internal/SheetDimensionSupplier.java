package zion.internal;

import androidx.compose.material3.SheetDefaultsKt;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.functions.Function0;

/**
 * Chooses between two helper calls by kind, 0 calls a and any other value calls e, both with the
 * same density and offset. The result is a boxed Float.
 */
public final class SheetDimensionSupplier implements Function0 {
    public final Density density;
    public final int kind;
    public final float offset;

    public SheetDimensionSupplier(Density density, float f, int i) {
        this.kind = i;
        this.density = density;
        this.offset = f;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        float f = this.offset;
        Density density = this.density;
        switch (i) {
            case 0:
                return Float.valueOf(SheetDefaultsKt.a(density, f));
            default:
                return Float.valueOf(SheetDefaultsKt.e(density, f));
        }
    }
}
