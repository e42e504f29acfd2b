/*
 * Wraps one AndroidTextContextMenuToolbarProvider as a Function1 so that provider operations can
 * be passed where a one-argument function is expected. Depending on id, invoke forwards the
 * provider and its argument to h, c or f on the provider class, or to c on the file-level class.
 */
package zion.internal;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.runtime.DisposableEffectScope;

/**
 * One Function1 over a shared toolbar provider. Id 0 expects a Function0, ids 1 and 2 take any object,
 * and any higher id expects a DisposableEffectScope.
 */
public final class ToolbarProviderCallback implements kotlin.jvm.functions.Function1 {
    public final int id;
    public final AndroidTextContextMenuToolbarProvider provider;

    public ToolbarProviderCallback(AndroidTextContextMenuToolbarProvider androidTextContextMenuToolbarProvider, int i) {
        this.id = i;
        this.provider = androidTextContextMenuToolbarProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        // Negative ids also take the default branch, so their argument must be a
        // DisposableEffectScope.
        switch (this.id) {
            case 0:
                return AndroidTextContextMenuToolbarProvider.h(this.provider, (kotlin.jvm.functions.Function0) obj);
            case 1:
                return AndroidTextContextMenuToolbarProvider.c(this.provider, obj);
            case 2:
                return AndroidTextContextMenuToolbarProvider.f(this.provider, obj);
            default:
                return AndroidTextContextMenuToolbarProvider_androidKt.c(this.provider, (DisposableEffectScope) obj);
        }
    }
}
