/*
 * Single function object that, according to its variant, forwards the argument together with both
 * stored functions to one of four library helpers.
 */
package zion.internal;

import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuModifierKt;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;
import androidx.compose.ui.node.TraversableNode;
import kotlin.jvm.functions.Function1;

public final class SnapshotFunction implements Function1 {
    public final int variant;
    public final Function1 first;
    public final Function1 second;

    public SnapshotFunction(int i, Function1 function1, Function1 function12) {
        this.variant = i;
        this.first = function1;
        this.second = function12;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        Function1 function1 = this.second;
        Function1 function12 = this.first;
        switch (i) {
            case 0:
                // In every branch the first function is passed before the second.
                return SnapshotKt.c(function12, function1, obj);
            case 1:
                return SnapshotKt.d(function12, function1, obj);
            case 2:
                return SnapshotObserverKt.b(function12, function1, obj);
            default:
                // Any variant other than 0 to 2 lands here; the argument must be a
                // TraversableNode, or the cast throws ClassCastException.
                return TextContextMenuModifierKt.a(function12, function1, (TraversableNode) obj);
        }
    }
}
