package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ContextMenuAreaContent implements TwoArgCallback {
    public final int kind;
    public final ContextMenuState contextMenuState;
    public final NoArgCallback items;
    public final Modifier modifier;
    public final SingleArgCallback content;
    public final int index;
    public final int extra;

    /**
     * kind chooses the target function. index and extra are passed through unchanged.
     */
    public ContextMenuAreaContent(ContextMenuState contextMenuState, NoArgCallback function0, Modifier modifier, SingleArgCallback function1, int i, int i2, int kind) {
        this.kind = kind;
        this.contextMenuState = contextMenuState;
        this.items = function0;
        this.modifier = modifier;
        this.content = function1;
        this.index = i;
        this.extra = i2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // Kind 0 calls ContextMenuAreaKt.d and any other kind calls b. o must be a Composer and o2
        // an Integer.
        switch (kind) {
            case 0:
                Composer composer;
                composer = (Composer) o;
                int intValue;
                intValue = (Integer) o2;
                return ContextMenuAreaKt.d(contextMenuState, items, modifier, content, index, this.extra, composer, intValue);
            default:
                return ContextMenuAreaKt.b(contextMenuState, items, modifier, content, index, this.extra, (Composer) o, (Integer) o2);
        }
    }
}
