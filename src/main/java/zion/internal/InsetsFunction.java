/*
 * Wraps a MutableWindowInsets and a WindowInsets as a one-argument function. Each invoke passes
 * both of them, plus the incoming WindowInsets, to one static helper chosen by variant.
 */
package zion.internal;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.internal.MutableWindowInsets;

public final class InsetsFunction implements kotlin.jvm.functions.Function1 {
    // Selects which insets callback the call is forwarded to.
    public final int variant;
    public final MutableWindowInsets insets;
    public final WindowInsets windowInsets;

    public InsetsFunction(MutableWindowInsets mutableWindowInsets, WindowInsets windowInsets, int i) {
        this.variant = i;
        this.insets = mutableWindowInsets;
        this.windowInsets = windowInsets;
    }

    @Override
    public final Object invoke(Object obj) {
        // Variant 0 goes to ScaffoldKt.b, 1 goes to SearchBarKt.h, and every other value goes to
        // SearchBarKt.q. The argument must be a WindowInsets or the cast throws.
        switch (this.variant) {
            case 0:
                WindowInsets windowInsets = (WindowInsets) obj;
                return ScaffoldKt.b(this.insets, this.windowInsets, windowInsets);
            case 1:
                WindowInsets windowInsets2 = (WindowInsets) obj;
                return SearchBarKt.h(this.insets, this.windowInsets, windowInsets2);
            default:
                WindowInsets windowInsets3 = (WindowInsets) obj;
                return SearchBarKt.q(this.insets, this.windowInsets, windowInsets3);
        }
    }
}
