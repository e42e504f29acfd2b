package zion.internal;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Builds context menu content for a text session. kind 0 uses the selection manager; any other
 * kind uses the text-field selection manager.
 */
public final class SelectionMenuAction implements Function1 {
    public final int kind;
    public final Function0 first;
    public final Function0 second;

    public SelectionMenuAction(Function0 function0, Function0 function02, int i) {
        this.kind = i;
        this.first = function0;
        this.second = function02;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Function0 function0 = this.second;
        // first and second reach the callee in constructor order.
        Function0 function02 = this.first;
        switch (i) {
            case 0:
                return SelectionManager_androidKt.k(function02, function0, (TextContextMenuSession) obj);
            default:
                return TextFieldSelectionManager_androidKt.a(function02, function0, (TextContextMenuSession) obj);
        }
    }
}
