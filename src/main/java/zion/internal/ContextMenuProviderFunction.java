/*
 * Function object that passes a composer and a boxed change mask, together with a captured
 * modifier, content lambda and flag value, to one of two Compose context-menu provider functions.
 */
package zion.internal;

import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class ContextMenuProviderFunction implements kotlin.jvm.functions.Function2 {

    public final Modifier modifier;
    public final kotlin.jvm.functions.Function2 content;
    public final int flags;
    public final int kind;

    public ContextMenuProviderFunction(Modifier mod, kotlin.jvm.functions.Function2 contentFn, int i, int k) {
        this.kind = k;
        this.modifier = mod;
        this.content = contentFn;
        this.flags = i;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Kind 0 goes to the dropdown provider and every other kind goes to the platform-default
        // provider. The changed argument must be an Integer or the unboxing cast fails.
        switch (kind) {
            case 0:
                return DefaultTextContextMenuDropdownProvider_androidKt.i(modifier, content, flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return PlatformDefaultTextContextMenuProviders_androidKt.a(modifier, content, flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
