/*
 * Stores a selected flag, an enabled flag, a role and a callback. invoke forwards these, together
 * with the Modifier, Composer and int it receives, to one of two library functions. Kind 0 casts
 * the callback to a no-argument Function0, and any other kind casts it to a one-argument
 * Function1.
 */
package zion.internal;

import androidx.compose.foundation.selection.SelectableKt;
import androidx.compose.foundation.selection.ToggleableKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ToggleableComposable implements Function3 {
    public final int kind;
    public final boolean selected;
    public final boolean enabled;
    public final Role role;
    /**
     * Typed as the common Function supertype because its arity depends on kind; a mismatch fails
     * at the cast in invoke.
     */
    public final Function content;

    public ToggleableComposable(boolean selected, boolean enabled, Role role, Function content, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.enabled = enabled;
        this.role = role;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.content;
                Modifier modifier = (Modifier) obj;
                Composer composer = (Composer) obj2;
                // The int argument arrives boxed and is unboxed here, so a null would throw
                // NullPointerException.
                int intValue = (Integer) obj3;
                return SelectableKt.a(this.selected, this.enabled, this.role, function0, modifier, composer, intValue);
            default:
                Function1 function1 = (Function1) this.content;
                Modifier modifier2 = (Modifier) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = (Integer) obj3;
                return ToggleableKt.b(this.selected, this.enabled, this.role, function1, modifier2, composer2, intValue2);
        }
    }
}
