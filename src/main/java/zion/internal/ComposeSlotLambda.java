/*
 * Forwards six stored objects and flags to one Compose material3 function each time it is called
 * with a Composer and a changed value. The target is picked by kind: 0 calls
 * BottomSheetScaffoldKt.f, 1 calls ComposableLambdaImpl.g, 2 calls TimePickerKt.h, and any other
 * value calls WideNavigationRail_androidKt.a. The composer and changed value are appended after
 * the stored arguments, and the target's result is returned as is.
 */
package zion.internal;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalWideNavigationRailProperties;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.WideNavigationRail_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
    /**
     * The meaning and required type of each field depend on kind; the casts in invoke throw
     * ClassCastException if a field holds the wrong type for its kind.
     */
    public final Object argF, argG, argI, argJ, argO, argP;
    public final int flags, kind;

    /**
     * Stores arguments in order, arg1 in argF through arg6 in argP, so callers must follow the
     * type order that invoke expects for the kind they pass.
     */
    public ComposeSlotLambda(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, int i, int kind) {
        this.kind = kind;
        this.argF = arg1;
        this.argG = arg2;
        this.argI = arg3;
        this.argJ = arg4;
        this.argO = arg5;
        this.argP = arg6;
        this.flags = i;
    }

    /**
     * Fixes kind to 3 and stores arguments out of order: arg1 in argO, arg5 in argP and arg6 in
     * argF. These are the fields the default branch of invoke reads them from.
     */
    public ComposeSlotLambda(Function0 arg1, ModalWideNavigationRailProperties arg2, Function1 arg3, Function0 arg4, RailPredictiveBackState arg5, Function2 arg6, int i) {
        this.kind = 3;
        this.argO = arg1;
        this.argG = arg2;
        this.argI = arg3;
        this.argJ = arg4;
        this.argP = arg5;
        this.argF = arg6;
        this.flags = i;
    }

    public Object invoke(Object composerArg, Object changedArg) {
        Function0 function0;
        switch (this.kind) {
            case 0:
                Function2 sSlot = (Function2) this.argF;
                Function2 topBar = (Function2) this.argG;
                Function2 navigationBar = (Function2) this.argI;
                Function2 fab = (Function2) this.argJ;
                Function0 onGestureFinished = (Function0) this.argO;
                SheetState sheetState = (SheetState) this.argP;
                return BottomSheetScaffoldKt.f( sSlot, topBar, navigationBar, fab, onGestureFinished, sheetState, this.flags, (Composer) composerArg, (Integer) changedArg);
            case 1:
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.argF;
                // Only the content lambda is cast; the other five objects reach
                // ComposableLambdaImpl.g with their types unchecked.
                return ComposableLambdaImpl.g(content, this.argG, this.argI, this.argJ, this.argO, this.argP,  this.flags, (Composer) composerArg, (Integer) changedArg);
            case 2:
                Modifier modifier = (Modifier) this.argF;
                Object arg3 = this.argG;
                Object arg4 = this.argI;
                MeasurePolicy measurePolicy = (MeasurePolicy) this.argJ;
                Shape shape1 = (Shape) this.argO;
                Shape shape2 = (Shape) this.argP;
                return TimePickerKt.h( modifier, (TimePickerState) arg3, (TimePickerColors) arg4, measurePolicy, shape1, shape2, this.flags, (Composer) composerArg, (Integer) changedArg);
            // Also reached by kind 3 from the second constructor, and by any kind outside 0 to 2.
            default:
                function0 = (Function0) this.argO;
                ModalWideNavigationRailProperties arg2 = (ModalWideNavigationRailProperties) this.argG;
                Function1 function1 = (Function1) this.argI;
                Function0 function02 = (Function0) this.argJ;
                RailPredictiveBackState arg5 = (RailPredictiveBackState) this.argP;
                Function2 suspendFunction2 = (Function2) this.argF;
                return WideNavigationRail_androidKt.a(function0, arg2, function1, function02, arg5, suspendFunction2, this.flags, (Composer) composerArg, (Integer) changedArg);
        }
    }
}
