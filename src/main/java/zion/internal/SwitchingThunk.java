package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;

public final class SwitchingThunk implements u31 {
    public final int kind;
    public final boolean flag;
    public final u31 action;

    public SwitchingThunk(boolean flag, u31 action, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        u31 action = this.action;
        boolean flag = this.flag;
        // Kind 0 runs the action only when flag is set. Every other kind passes both to
        // ContextMenuUiKt.d.
        switch (kind) {
            case 0:
                if (flag) {
                    action.invoke();
                }
                return p43.a;
            default:
                return ContextMenuUiKt.d(flag, action);
        }
    }
}
