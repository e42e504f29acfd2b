/*
 * Composable callback that captures every argument of a modal bottom sheet call and replays it
 * when invoked with a Composer and an Integer. The int kept in changedFlags picks which of two
 * library functions receives the arguments. That choice also fixes the type the windowInsets slot
 * must hold.
 */
package zion.internal;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.ModalBottomSheetProperties;
import androidx.compose.material3.ModalBottomSheet_androidKt;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class ModalBottomSheetLambda implements kotlin.jvm.functions.Function2 {

    /**
     * Holds the constructor's variant argument, not change flags: 0 selects ModalBottomSheetKt.f
     * and any other value selects ModalBottomSheet_androidKt.b.
     */
    public final int changedFlags;

    public final kotlin.jvm.functions.Function0 onDismissRequest;

    public final Modifier modifier;

    public final SheetState sheetState;

    public final float sheetMaxWidth;

    public final Shape shape;

    public final long containerColor;

    public final long contentColor;

    public final float tonalElevation;

    public final long scrimColor;

    public final kotlin.jvm.functions.Function2 dragHandle;

    /**
     * Typed as Object because variant 0 casts it to Function2 and the other variant casts it to
     * WindowInsets; a value of the wrong type fails with ClassCastException at invoke.
     */
    public final Object windowInsets;

    public final ModalBottomSheetProperties properties;

    public final kotlin.jvm.functions.Function3 content;

    /**
     * changedFlags1, changedFlags2 and changedFlags3 hold the constructor's changed, changed1 and
     * defaults, in that order, and are forwarded as they are.
     */
    public final int changedFlags1;

    public final int changedFlags2;

    public final int changedFlags3;

    public ModalBottomSheetLambda(kotlin.jvm.functions.Function0 onDismissRequest, Modifier modifier, SheetState sheetState, float sheetMaxWidth,
                                  Shape shape, long containerColor, long contentColor, float tonalElevation, long scrimColor,
                                  kotlin.jvm.functions.Function2 dragHandle, Object windowInsets, ModalBottomSheetProperties properties,
                                  kotlin.jvm.functions.Function3 content, int changed, int changed1, int defaults, int variant) {
        this.changedFlags = variant;
        this.onDismissRequest = onDismissRequest;
        this.modifier = modifier;
        this.sheetState = sheetState;
        this.sheetMaxWidth = sheetMaxWidth;
        this.shape = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.tonalElevation = tonalElevation;
        this.scrimColor = scrimColor;
        this.dragHandle = dragHandle;
        this.windowInsets = windowInsets;
        this.properties = properties;
        this.content = content;
        this.changedFlags1 = changed;
        this.changedFlags2 = changed1;
        this.changedFlags3 = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // composer and changed arrive as Object and are cast to Composer and Integer before being
        // forwarded.
        switch (this.changedFlags) {
            case 0:
                return ModalBottomSheetKt.f(this.onDismissRequest, this.modifier, this.sheetState, this.sheetMaxWidth,
                        this.shape, this.containerColor, this.contentColor, this.tonalElevation, this.scrimColor, this.dragHandle, (kotlin.jvm.functions.Function2) this.windowInsets, this.properties,
                        this.content, this.changedFlags1, this.changedFlags2,
                        this.changedFlags3, (Composer) composer, (Integer) changed);
            default:
                return ModalBottomSheet_androidKt.b(this.onDismissRequest, this.modifier, this.sheetState, this.sheetMaxWidth,
                        this.shape, this.containerColor, this.contentColor, this.tonalElevation, this.scrimColor, this.dragHandle, (WindowInsets) this.windowInsets, this.properties,
                        this.content, this.changedFlags1, this.changedFlags2, this.changedFlags3, (Composer) composer, (Integer) changed);
        }
    }
}
