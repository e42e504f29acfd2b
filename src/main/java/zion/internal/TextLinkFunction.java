/*
 * Captures a TextLinkScope and a block and dispatches on kind. kind 0 forwards a TextLayoutResult
 * to BasicTextKt.g, and any other kind forwards a DisposableEffectScope to TextLinkScope.c,
 * returning their result unchanged.
 */
package zion.internal;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.text.TextLayoutResult;
import kotlin.jvm.functions.Function1;

public final class TextLinkFunction implements Function1 {
    public final TextLinkScope scope;
    public final Function1 block;

    public TextLinkFunction(TextLinkScope scope, Function1 block, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.block = block;
    }
    public final int kind;

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return BasicTextKt.g(scope, block, (TextLayoutResult) p1);
            default:
                DisposableEffectScope p = (DisposableEffectScope) p1;
                return TextLinkScope.c(scope, block, p);
        }
    }
}
