/*
 * Semantics callback that hands its label text and click action, together with the
 * SemanticsPropertyReceiver it is invoked on, to ModalBottomSheetKt.m for variant 0. Every other
 * variant goes to NavigationDrawerKt.m, and invoke returns that call's result.
 */
package zion.internal;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SemanticsLambda implements Function1 {
    public final int variant;
    public final String accessibilityLabel;
    public final Function0 onClick;

    public SemanticsLambda(String s, Function0 function0, int i) {
        this.variant = i;
        this.accessibilityLabel = s;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return ModalBottomSheetKt.m(this.accessibilityLabel, this.onClick, (SemanticsPropertyReceiver) obj);
            default:
                return NavigationDrawerKt.m(this.accessibilityLabel, this.onClick, (SemanticsPropertyReceiver) obj);
        }
    }
}
