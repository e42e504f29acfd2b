/*
 * One Function1 that picks its action from variant and always passes the captured float value
 * along. Variant 0 casts the argument to a Context, builds a ConfigConstants from it and sets its
 * veil alpha to value. Variants 1 and 2 forward value and the cast argument to NavigationItemKt.a
 * and PaddingKt.d.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.internal.DraggableAnchorsConfig;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.platform.InspectorInfo;
import kotlin.jvm.functions.Function1;

public final class ComposeModifierFactory implements Function1 {
    public final int variant;
    public final float value;

    /**
     * The float comes first and the variant second, which is the reverse of the field order.
     */
    public ComposeModifierFactory(float f, int i) {
        this.variant = i;
        this.value = f;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                Context context = (Context) obj;
                ConfigConstants veilImageLayout = new ConfigConstants(context);
                veilImageLayout.setVeilAlpha(this.value);
                return veilImageLayout;
            case 1:
                return NavigationItemKt.a(this.value, (GraphicsLayerScope) obj);
            case 2:
                return PaddingKt.d(this.value, (InspectorInfo) obj);
            // Any variant other than 0, 1 or 2 ends here, including negative ones, so the argument
            // must then be a DraggableAnchorsConfig.
            default:
                return WideNavigationRailKt.d(this.value, (DraggableAnchorsConfig) obj);
        }
    }
}
