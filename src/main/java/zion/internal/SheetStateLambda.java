/*
 * Keeps the flags and callbacks passed to its constructor and builds a new SheetState on each
 * call; the calls share nothing except these captured values.
 */
package zion.internal;

import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Captures the sheet settings and, given a SheetValue, passes them with it to
 * the SheetState constructor, as the restore block of SheetState.Saver does.
 */
public final class SheetStateLambda implements Function1 {
    public final boolean leadingFlag;
    public final Function0 positionalThreshold;
    public final Function0 velocityThreshold;
    public final Function1 confirmValueChange;
    public final boolean trailingFlag;

    public SheetStateLambda(boolean z, Function0 positionalThreshold, Function0 velocityThreshold, Function1 confirmValueChange, boolean z2) {
        this.leadingFlag = z;
        this.positionalThreshold = positionalThreshold;
        this.velocityThreshold = velocityThreshold;
        this.confirmValueChange = confirmValueChange;
        this.trailingFlag = z2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Argument order matters: leadingFlag goes first, the SheetValue sits between
        // velocityThreshold and confirmValueChange, and trailingFlag comes last, matching the
        // positions of this SheetState constructor.
        boolean z = this.trailingFlag;
        // An argument that is not a SheetValue throws ClassCastException.
        SheetValue sheetValue = (SheetValue) obj;
        return new SheetState(this.leadingFlag, this.positionalThreshold, this.velocityThreshold, sheetValue, this.confirmValueChange, z);
    }
}
