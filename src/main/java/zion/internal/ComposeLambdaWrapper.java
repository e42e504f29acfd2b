/*
 * Wraps a three-argument content lambda as a two-argument function that forwards it, with the
 * Composer and the change value, to one of two FlowLayoutKt functions chosen by kind.
 */
package zion.internal;

import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeLambdaWrapper implements Function2 {
    public final int kind;
    public final Function3 content;

    public ComposeLambdaWrapper(Function3 content, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer c = (Composer) composer;
        // The second argument must be a boxed Integer; null fails on unboxing with
        // NullPointerException.
        int ch = (Integer) changed;
        Function3 content = this.content;

        switch (kind) {
            case 0:
                return FlowLayoutKt.b(content, c, ch);
            default:
                return FlowLayoutKt.a(content, c, ch);
        }
    }
}
