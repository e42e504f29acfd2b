/*
 * Function3 adapter that casts its three arguments to BannerColors, Composer and Integer and
 * forwards them, together with the stored ComposableContent, to one of two MovableContentKt
 * functions. Wrong argument types throw ClassCastException, and a null changed value fails on
 * unboxing.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;
import kotlin.jvm.functions.Function3;

public final class MovableContentLambda implements Function3 {
    public final int kind;
    public final ComposableContent composableContent;

    public MovableContentLambda(int kind, ComposableContent composableContent) {
        this.kind = kind;
        this.composableContent = composableContent;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object changed) {
        BannerColors colors = (BannerColors) receiver;
        Composer composer = (Composer) composerObject;
        int index = ((Integer) changed).intValue();
        ComposableContent temp = this.composableContent;
        // kind 0 calls i; any other value calls f.
        switch (this.kind) {
            case 0:
                return MovableContentKt.i(temp, colors, composer, index);
            default:
                return MovableContentKt.f(temp, colors, composer, index);
        }
    }
}
