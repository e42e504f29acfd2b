/*
 * Composable callback that stores one of two argument sets and, when Compose calls it with a
 * Composer and change flags, forwards them to a tooltip composable for selector 0 or to an icon
 * button composable for any other selector. Each field is shared by both sets, so its name fits
 * only set 1.
 */
package zion.internal;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TooltipLambda implements Function2 {
    /**
     * Holds the PopupPositionProvider in set 0 and the Modifier in set 1.
     */
    public final Object first;
    public final Function0 callback;
    public final boolean flag;
    /**
     * Holds the TooltipState in set 0 and the Shape in set 1.
     */
    public final Object shape;
    /**
     * Holds the CoroutineScope in set 0 and the IconButtonColors in set 1.
     */
    public final Object colors;
    /**
     * Holds the MutableState in set 0 and the MutableInteractionSource in set 1.
     */
    public final Object interactionSource;
    public final Function2 content;
    /**
     * Flags captured at construction and passed on unchanged; they are separate from the change
     * flags that invoke receives.
     */
    public final int bits;
    public final int selector;

    public TooltipLambda(PopupPositionProvider posProvider, TooltipState state, Function0 callback,
                         CoroutineScope scope, boolean enabled, MutableState formatState,
                         Function2 content, int bits) {
        this.selector = 0;
        this.first = posProvider;
        this.shape = state;
        this.callback = callback;
        this.colors = scope;
        this.flag = enabled;
        this.interactionSource = formatState;
        this.content = content;
        this.bits = bits;
    }

    public TooltipLambda(Modifier modifier, Function0 clickCallback, boolean enabled,
                         Shape shape, IconButtonColors colors,
                         MutableInteractionSource interactionSource,
                         Function2 content, int bits) {
        this.selector = 1;
        this.first = modifier;
        this.callback = clickCallback;
        this.flag = enabled;
        this.shape = shape;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.content = content;
        this.bits = bits;
    }

    @Override
    public final Object invoke(Object comp, Object change) {
        switch (this.selector) {
            case 0:
                Composer cmp = (Composer) comp;
                int bitmask = ((Integer) change).intValue();
                // Arguments follow the first constructor's set: the position provider from first,
                // then state, callback, scope, enabled flag, format state and content.
                return BasicTooltipKt.b((PopupPositionProvider) this.first, (TooltipState) this.shape, this.callback, (CoroutineScope) this.colors, this.flag, (MutableState) this.interactionSource, this.content, this.bits, cmp, bitmask);
        }
        Composer cmp2 = (Composer) comp;
        int bitmask2 = ((Integer) change).intValue();
        return IconButtonKt.e((Modifier) this.first, this.callback, this.flag, (Shape) this.shape, (IconButtonColors) this.colors, (MutableInteractionSource) this.interactionSource, this.content, this.bits, cmp2, bitmask2);
    }
}
