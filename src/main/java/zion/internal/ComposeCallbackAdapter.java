/*
 * Adapts a stored one-argument callback to a no-argument one, with kind choosing the action. Kinds
 * 1 and 2 call the callback with true or false and return Unit; the other kinds pass it to a
 * library helper and return that helper's result.
 */
package zion.internal;

import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.runtime.retain.RetainedEffectKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ComposeCallbackAdapter implements Function0 {
    public final int kind;
    public final Function1 $onValueChange;

    /**
     * The kind is fixed here; values above 6 fall to the SearchBarKt branch.
     */
    public ComposeCallbackAdapter(Function1 function1, int i) {
        this.kind = i;
        this.$onValueChange = function1;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ExposedDropdownMenuKt.f(this.$onValueChange);
            case 1:
                this.$onValueChange.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 2:
                this.$onValueChange.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 3:
                return RetainedEffectKt.c(this.$onValueChange);
            case 4:
                return RetainedEffectKt.b(this.$onValueChange);
            case 5:
                return RetainedEffectKt.d(this.$onValueChange);
            case 6:
                return RetainedEffectKt.a(this.$onValueChange);
            default:
                return SearchBarKt.A(this.$onValueChange);
        }
    }
}
