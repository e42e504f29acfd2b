/*
 * Supplies a float by calling a top app bar override helper chosen by kind. Kind 0 passes scope as
 * a SingleRowTopAppBarOverrideScope to DefaultSingleRowTopAppBarOverride.f. Any other kind passes
 * it as a TwoRowsTopAppBarOverrideScope to DefaultTwoRowsTopAppBarOverride.h. scope must have the
 * matching type, or invoke throws a ClassCastException.
 */
package zion.internal;

import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.material3.internal.FloatProducer;

public final class TopAppBarOffsetProducer implements FloatProducer {
    public final int kind;
    public final Object scope;

    public TopAppBarOffsetProducer(Object obj, int i) {
        this.kind = i;
        this.scope = obj;
    }

    @Override
    public final float invoke() {
        int i = this.kind;
        Object obj = this.scope;
        switch (i) {
            case 0:
                return DefaultSingleRowTopAppBarOverride.f(
                        (SingleRowTopAppBarOverrideScope) obj);
            default:
                return DefaultTwoRowsTopAppBarOverride.h(
                        (TwoRowsTopAppBarOverrideScope) obj);
        }
    }
}
