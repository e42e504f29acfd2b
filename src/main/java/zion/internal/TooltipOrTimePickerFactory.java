/*
 * Stores the arguments of one of two composable calls in a Function2 of Composer and Integer:
 * BasicTooltipKt.f when kind is 0, TimePickerKt.u when kind is 1. The constructor used fixes kind.
 * The three Object fields and content hold different types for each kind, and invoke casts them
 * back before passing them on with enabled, flags and both invoke arguments.
 */
package zion.internal;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class TooltipOrTimePickerFactory implements Function2 {
    public final int kind;
    /**
     * A PopupPositionProvider for kind 0 and a Shape for kind 1. stateOrContent and
     * tooltipOrColors split the same way: BasicTooltipState or Function0, and CoroutineScope or
     * TimePickerColors.
     */
    public final Object positionOrShape;
    public final Object stateOrContent;
    public final Object tooltipOrColors;
    public final boolean enabled;
    /**
     * A Function2 for kind 0 and a Function3 for kind 1, to match the cast in invoke.
     */
    public final Function content;
    public final int flags;

    public TooltipOrTimePickerFactory(PopupPositionProvider popupPositionProvider, BasicTooltipState basicTooltipState, CoroutineScope scope, boolean z, Function2 function2, int i) {
        this.kind = 0;
        this.positionOrShape = popupPositionProvider;
        this.stateOrContent = basicTooltipState;
        this.tooltipOrColors = scope;
        this.enabled = z;
        this.content = function2;
        this.flags = i;
    }

    /**
     * Sets kind 1; the parameters come in a different order from the fields, with enabled first.
     */
    public TooltipOrTimePickerFactory(boolean z, Shape shape, Function0 function0, TimePickerColors timePickerColors, Function3 function3, int i) {
        this.kind = 1;
        this.enabled = z;
        this.positionOrShape = shape;
        this.stateOrContent = function0;
        this.tooltipOrColors = timePickerColors;
        this.content = function3;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                PopupPositionProvider popupPositionProvider = (PopupPositionProvider) this.positionOrShape;
                BasicTooltipState basicTooltipState = (BasicTooltipState) this.stateOrContent;
                CoroutineScope scope = (CoroutineScope) this.tooltipOrColors;
                Function2 function2 = (Function2) this.content;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return BasicTooltipKt.f(popupPositionProvider, basicTooltipState, scope, this.enabled, function2, this.flags, composer, intValue);
            // Any kind other than 0 lands here, and because kind is final and set only by the two
            // constructors, that means kind 1.
            default:
                Shape shape = (Shape) this.positionOrShape;
                Function0 function0 = (Function0) this.stateOrContent;
                TimePickerColors timePickerColors = (TimePickerColors) this.tooltipOrColors;
                Function3 function3 = (Function3) this.content;
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return TimePickerKt.u(this.enabled, shape, function0, timePickerColors, function3, this.flags, composer2, intValue2);
        }
    }
}
