/*
 * Holds the arguments of one ContextMenu call and replays that call whenever the Compose runtime
 * invokes it with a Composer and an Integer, as a restart lambda is invoked. The constructor sets
 * the final fields once and invoke only reads them, so one instance can be invoked any number of
 * times.
 */
package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContextMenuAreaContent implements Function2 {
    /**
     * Chooses the branch in invoke: 0 takes the first case and any other value takes the default.
     */
    public final int kind;
    public final ContextMenuState contextMenuState;
    public final Function0 items;
    public final Modifier modifier;
    public final Function1 content;
    public final int index;
    public final int extra;

    /**
     * Both kinds recompose ContextMenu. index holds its changed flags and extra its defaults.
     */
    public ContextMenuAreaContent(ContextMenuState contextMenuState, Function0 function0, Modifier modifier, Function1 function1, int i, int i2, int kind) {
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
        // Every kind recomposes ContextMenuAreaKt.ContextMenu. o must be a Composer and o2
        // an Integer.
        switch (kind) {
            case 0:
                Composer composer;
                composer = (Composer) o;
                int intValue;
                // Unboxing throws NullPointerException if o2 is null, while the default branch
                // never reads o2.
                intValue = (Integer) o2;
                // index | 1 sets the lowest changed bit, which marks the replay as forced, before
                // updateChangedFlags rewrites the flags for the new call.
                ContextMenuAreaKt.ContextMenu(contextMenuState, items, modifier, content, composer, RecomposeScopeImplKt.updateChangedFlags(index | 1), this.extra);
                return Unit.INSTANCE;
            default:
                ContextMenuAreaKt.ContextMenu(contextMenuState, items, modifier, content, (Composer) o, RecomposeScopeImplKt.updateChangedFlags(index | 1), this.extra);
                return Unit.INSTANCE;
        }
    }
}
