/*
 * One Function2 that renders one of three Material composables with arguments captured at
 * construction: BasicTooltipBox for variant 0, NavigationRailItem for variant 1 and TooltipBox for
 * any other value. Each constructor fixes the variant and stores its arguments in shared fields,
 * some of which hold different types per variant, and invoke casts them back before the call. The
 * first invoke argument is used as the Composer; the second is cast to Integer, but its value is
 * not passed on.
 */
package zion.internal;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.NavigationRailItemColors;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TooltipContentLambda implements Function2 {
    /**
     * Set by whichever constructor is used to 0, 1 or 2; invoke treats any value other than 0 or 1
     * as the TooltipBox case.
     */
    public final int variant;
    public final Modifier modifier;
    public final Function0 callback;
    public final boolean focusable;
    public final boolean visible;
    public final int widthHint;
    public final int heightHint;
    public final Function2 content;
    /**
     * Holds a Function2 for variants 0 and 1 and a Function3 for variant 2.
     */
    public final Function slot;
    public final boolean enabled;
    /**
     * Holds a TooltipState for the tooltip variants and a MutableInteractionSource for the
     * navigation rail item.
     */
    public final Object tooltipState;
    /**
     * Holds a PopupPositionProvider for the tooltip variants and NavigationRailItemColors for the
     * navigation rail item.
     */
    public final Object positionProvider;

    /**
     * Sets variant 0; the trailing Function2 argument is kept in slot, and the second argument in
     * content.
     */
    public TooltipContentLambda(PopupPositionProvider popupPositionProvider, Function2 function2, TooltipState tooltipState, Modifier modifier, Function0 function0, boolean z, boolean z2, boolean z3, Function2 function22, int i, int i2) {
        this.variant = 0;
        this.positionProvider = popupPositionProvider;
        this.content = function2;
        this.tooltipState = tooltipState;
        this.modifier = modifier;
        this.callback = function0;
        this.enabled = z;
        this.focusable = z2;
        this.visible = z3;
        this.slot = function22;
        this.widthHint = i;
        this.heightHint = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.positionProvider;
                TooltipState tooltipState = (TooltipState) this.tooltipState;
                Function2 slot = (Function2) this.slot;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // widthHint, with its lowest bit set, goes through updateChangedFlags as the first
                // trailing int, and heightHint is passed unchanged as the last; the other two
                // branches do the same.
                BasicTooltipKt.BasicTooltipBox(popupPositionProvider, this.content, tooltipState, this.modifier, this.callback, this.enabled, this.focusable, this.visible, slot, composer, RecomposeScopeImplKt.updateChangedFlags(this.widthHint | 1), this.heightHint);
                return Unit.INSTANCE;
            }
            case 1: {
                Function2 slot = (Function2) this.slot;
                NavigationRailItemColors colors = (NavigationRailItemColors) this.positionProvider;
                MutableInteractionSource interactionSource = (MutableInteractionSource) this.tooltipState;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The arguments follow NavigationRailItem's order rather than the tooltip
                // branches: enabled comes first, then the callback and the content.
                NavigationRailKt.NavigationRailItem(this.enabled, this.callback, this.content, this.modifier, this.focusable, slot, this.visible, colors, interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(this.widthHint | 1), this.heightHint);
                return Unit.INSTANCE;
            }
            default: {
                PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.positionProvider;
                Function3 slot = (Function3) this.slot;
                TooltipState tooltipState = (TooltipState) this.tooltipState;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Here content is passed late, after visible, and slot, a Function3, goes second.
                TooltipKt.TooltipBox(popupPositionProvider, slot, tooltipState, this.modifier, this.callback, this.enabled, this.focusable, this.visible, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.widthHint | 1), this.heightHint);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets variant 2; the Function3 goes into slot and the trailing Function2 into content, the
     * reverse of the variant-0 layout.
     */
    public TooltipContentLambda(PopupPositionProvider popupPositionProvider, Function3 function3, TooltipState tooltipState, Modifier modifier, Function0 function0, boolean z, boolean z2, boolean z3, Function2 function2, int i, int i2) {
        this.variant = 2;
        this.positionProvider = popupPositionProvider;
        this.slot = function3;
        this.tooltipState = tooltipState;
        this.modifier = modifier;
        this.callback = function0;
        this.enabled = z;
        this.focusable = z2;
        this.visible = z3;
        this.content = function2;
        this.widthHint = i;
        this.heightHint = i2;
    }

    /**
     * Sets variant 1; the colors and the interaction source are stored in positionProvider and
     * tooltipState so that invoke can cast them back.
     */
    public TooltipContentLambda(boolean z, Function0 function0, Function2 function2, Modifier modifier, boolean z2, Function2 function22, boolean z3, NavigationRailItemColors navigationRailItemColors, MutableInteractionSource mutableInteractionSource, int i, int i2) {
        this.variant = 1;
        this.enabled = z;
        this.callback = function0;
        this.content = function2;
        this.modifier = modifier;
        this.focusable = z2;
        this.slot = function22;
        this.visible = z3;
        this.positionProvider = navigationRailItemColors;
        this.tooltipState = mutableInteractionSource;
        this.widthHint = i;
        this.heightHint = i2;
    }
}
