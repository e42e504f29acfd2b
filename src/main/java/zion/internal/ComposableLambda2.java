/*
 * Implements Function2 over a Composer and an int by forwarding the stored content and changed
 * value, plus both arguments, to one of four library functions selected by kind.
 */
package zion.internal;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda2 implements Function2 {
    public final int kind;
    public final int changed;
    public final Function2 content;

    /**
     * Parameter order differs from field order: changed comes first, then kind, then content.
     */
    public ComposableLambda2(int changed, int kind, Function2 content) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        // The second argument arrives boxed as an Integer and is unboxed here, so a null would
        // throw NullPointerException.
        int intValue = (Integer) obj2;
        switch (i) {
            case 0:
                return BasicSecureTextFieldKt.d(this.content, this.changed, composer, intValue);
            case 1:
                return DefaultTextContextMenuDropdownProvider_androidKt.h(this.content, this.changed, composer, intValue);
            case 2:
                return EffectsKt.a(this.content, this.changed, composer, intValue);
            // Kind 3 and any unrecognized kind share this last branch.
            default:
                return SelectionContainerKt.j(this.content, this.changed, composer, intValue);
        }
    }
}
