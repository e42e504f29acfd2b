/*
 * No-argument function whose kind selects one behavior. Kind 0 runs the action only when flag is
 * true; any other kind returns ContextMenuUiKt.d(flag, action).
 */
package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchingThunk implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Function0 action;

    public SwitchingThunk(boolean flag, Function0 action, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 action = this.action;
        boolean flag = this.flag;
        switch (kind) {
            case 0:
                // With flag false the action is skipped, but Unit is still returned.
                if (flag) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            default:
                return ContextMenuUiKt.d(flag, action);
        }
    }
}
