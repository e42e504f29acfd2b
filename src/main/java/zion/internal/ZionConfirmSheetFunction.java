/*
 * A restart function for a composable. It captures every argument of
 * ZionSheetKt.ZionConfirmSheet_dNgdfXs and, when invoked with a Composer, calls that function
 * again with the same values. The change flags are refreshed before each call, while the default
 * flags are passed as captured. It always returns Unit, as Function2 requires.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ZionConfirmSheetFunction implements Function2 {
    public ZionConfirmSheetFunction(Function0 state, String title, String message, String confirmText, Function0 onConfirm, long containerColor, long contentColor, String testTag, boolean dismissible, int changedFlags, int defaultFlags) {
        this.state = state;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.onConfirm = onConfirm;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.testTag = testTag;
        this.dismissible = dismissible;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
    public final Function0 state;
    public final String title;
    public final String message;
    public final String confirmText;
    public final Function0 onConfirm;
    public final long containerColor;
    public final long contentColor;
    public final String testTag;
    public final boolean dismissible;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public final Object invoke(Object p1, Object p2) {
       Composer composer = (Composer) p1; 
       // Sets the lowest bit, then passes the flags through updateChangedFlags. This is the
       // standard step Compose takes before re-invoking a composable from its restart scope.
       int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
       ZionSheetKt.ZionConfirmSheet_dNgdfXs(
           state,
           title,
           message,
           confirmText,
           onConfirm,
           containerColor,
           contentColor,
           testTag,
           dismissible,
           composer,
           changed,
           defaultFlags);
        return Unit.INSTANCE;
     }
}
