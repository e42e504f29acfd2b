/*
 * Holds the arguments of one of three composable calls and replays that call when Compose invokes
 * it with a Composer, as a restart lambda does. Kind picks the call: 0 an elevated card, 1 a
 * context menu popup, anything else a vertical drag handle. The four Object fields hold different
 * types for each kind and are cast back in invoke. The stored objects must therefore match the
 * kind, or a cast throws ClassCastException.
 */
package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.DragHandleColors;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.material3.DragHandleShapes;
import androidx.compose.material3.DragHandleSizes;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeSlotHolder implements Function2 {
    /**
     * The caller's default-argument mask, passed on unchanged.
     */
    public final int $$default;
    /**
     * The caller's change flags; invoke sets their low bit and passes them through
     * updateChangedFlags before the call.
     */
    public final int $$changed;
    public final int kind;
    /**
     * The fifth argument of the target call: the card content, the popup's Function1, or the drag
     * handle's interaction source, depending on kind.
     */
    public final Object $clip;
    public final Object $content;
    public final Object $elevation;
    public final Modifier $modifier;
    public final Object $shape;

    /**
     * General constructor for kinds 0 and 2; the four objects follow the order of the target
     * call's parameters after the modifier.
     */
    public ComposeSlotHolder(Modifier modifier, Object obj, Object obj2, Object obj3, Object obj4, int i, int i2, int i3) {
        this.kind = i3;
        this.$modifier = modifier;
        this.$shape = obj;
        this.$content = obj2;
        this.$elevation = obj3;
        this.$clip = obj4;
        this.$$changed = i;
        this.$$default = i2;
    }

    /**
     * Fixes kind 1 and stores the popup arguments in the shared fields, with the position provider
     * in $shape and the Function0 in $content.
     */
    public ComposeSlotHolder(PopupPositionProvider popupPositionProvider, Function0 function0, Modifier modifier, ContextMenuColors contextMenuColors, Function1 function1, int i, int i2) {
        this.kind = 1;
        this.$shape = popupPositionProvider;
        this.$content = function0;
        this.$modifier = modifier;
        this.$elevation = contextMenuColors;
        this.$clip = function1;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Shape shape = (Shape) this.$shape;
                CardColors cardColors = (CardColors) this.$content;
                CardElevation cardElevation = (CardElevation) this.$elevation;
                Function3 function3 = (Function3) this.$clip;
                // The composable recomposes with $$changed marked by updateChangedFlags and $$default
                // as captured; the Integer argument the runtime passes is not used.
                CardKt.ElevatedCard(this.$modifier, shape, cardColors, cardElevation, function3, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return Unit.INSTANCE;
            case 1:
                PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.$shape;
                Function0 function0 = (Function0) this.$content;
                ContextMenuColors contextMenuColors = (ContextMenuColors) this.$elevation;
                Function1 function1 = (Function1) this.$clip;
                ContextMenuUiKt.ContextMenuPopup(popupPositionProvider, function0, this.$modifier, contextMenuColors, function1, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return Unit.INSTANCE;
            default:
                DragHandleSizes dragHandleSizes = (DragHandleSizes) this.$shape;
                DragHandleColors dragHandleColors = (DragHandleColors) this.$content;
                DragHandleShapes dragHandleShapes = (DragHandleShapes) this.$elevation;
                MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) this.$clip;
                DragHandleKt.VerticalDragHandle(this.$modifier, dragHandleSizes, dragHandleColors, dragHandleShapes, mutableInteractionSource, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
                return Unit.INSTANCE;
        }
    }
}
