/*
 * Adapts drawer semantics setup into a one-argument function. invoke casts its argument to a
 * semantics receiver and forwards it to one of two drawer helpers chosen by kind, together with
 * the stored label, drawer state and scope.
 */
package zion.internal;

import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

public final class DrawerSemanticsFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final String label;
    public final DrawerState drawerState;
    public final LaunchScope scope;

    public DrawerSemanticsFunction(String label, DrawerState drawerState, LaunchScope scope, int kind) {
        this.kind = kind;
        this.label = label;
        this.drawerState = drawerState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object obj) {
        SemanticsPropertyReceiver receiver = (SemanticsPropertyReceiver) obj;
        // Kind 0 selects the first helper; every other kind, not only 1, selects the second.
        switch (this.kind) {
            case 0:
                return NavigationDrawerKt.o(this.label, this.drawerState, this.scope, receiver);
            default:
                return NavigationDrawerKt.q(this.label, this.drawerState, this.scope, receiver);
        }
    }
}
