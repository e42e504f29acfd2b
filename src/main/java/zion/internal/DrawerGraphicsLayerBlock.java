/*
 * Graphics-layer block for a navigation drawer. On invoke it passes the captured predictive-back
 * state, the open flag and the GraphicsLayerScope to NavigationDrawerKt.F for kind 0, or to G for
 * any other kind.
 */
package zion.internal;

import androidx.compose.material3.DrawerPredictiveBackState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import kotlin.jvm.functions.Function1;

public final class DrawerGraphicsLayerBlock implements Function1 {
    public final int kind;
    public final DrawerPredictiveBackState state;
    public final boolean open;

    public DrawerGraphicsLayerBlock(DrawerPredictiveBackState drawerPredictiveBackState, boolean open, int kind) {
        this.kind = kind;
        this.state = drawerPredictiveBackState;
        this.open = open;
    }

    @Override
    public final Object invoke(Object obj) {
        // The kind is fixed at construction, so one instance always routes to the same function.
        switch (this.kind) {
            case 0:
                return NavigationDrawerKt.F(this.state, this.open, (GraphicsLayerScope) obj);
            default:
                return NavigationDrawerKt.G(this.state, this.open, (GraphicsLayerScope) obj);
        }
    }
}
