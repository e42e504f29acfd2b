/*
 * Adapts a flow column overflow scope to a no-argument function: invoke calls one of two static
 * accessors on the scope, chosen by mode, and returns the int it gives back, boxed.
 */
package zion.internal;

import androidx.compose.foundation.layout.FlowColumnOverflowScopeImpl;
import kotlin.jvm.functions.Function0;

public final class FlowColumnOverflowCountProvider implements Function0 {

    public final int mode;
    public final FlowColumnOverflowScopeImpl scope;

    public FlowColumnOverflowCountProvider(FlowColumnOverflowScopeImpl scope, int mode) {
        this.mode = mode;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        int count;
        // Mode 0 selects the first branch; any other mode value, not only 1, falls through to the
        // default accessor.
        switch (this.mode) {
            case 0:
                count = FlowColumnOverflowScopeImpl.b(this.scope);
                break;
            default:
                count = FlowColumnOverflowScopeImpl.a(this.scope);
                break;
        }
        return count;
    }
}
