package zion.internal;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * The two constructors differ only in argument order. The order picks kind, and kind picks which
 * BasicTooltipKt function invoke calls.
 */
public final class TooltipInvoker implements Function0
{
    public final int kind;
    public final BasicTooltipState tooltipState;
    public final CoroutineScope scope;

    public TooltipInvoker(BasicTooltipState tooltipState, CoroutineScope coroutineScope)
    {
        // Tooltip state first selects kind 0.
        this.kind = 0;
        this.tooltipState = tooltipState;
        this.scope = coroutineScope;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        BasicTooltipState tooltipState = this.tooltipState;
        CoroutineScope scope = this.scope;
        switch(kind) {
            case 0:
                return BasicTooltipKt.h(tooltipState, scope);
            default:
                return BasicTooltipKt.b(tooltipState, scope);
        }
    }

    public TooltipInvoker(CoroutineScope coroutineScope, BasicTooltipState tooltipState)
    {
        // Scope first selects kind 1.
        this.kind = 1;
        this.scope = coroutineScope;
        this.tooltipState = tooltipState;
    }
}
