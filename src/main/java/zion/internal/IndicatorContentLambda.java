/*
 * Composable content lambda that captures a modifier, a width, a color and two int values, and on
 * invoke passes them with the composer and its changed bits to a library call chosen by kind.
 * Kinds 0 to 2 go to DividerKt functions, and every other kind goes to a ProgressIndicatorKt
 * function.
 */
package zion.internal;

import androidx.compose.material3.DividerKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

public final class IndicatorContentLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final float width;
    public final long color;
    public final int changed;
    public final int defaults;

    /**
     * Fixes kind at 3, which invoke handles in its default branch; this constructor takes color
     * before width, while the other takes width first.
     */
    public IndicatorContentLambda(Modifier modifier, long color, float width, int changed, int defaults) {
        this.kind = 3;
        this.modifier = modifier;
        this.color = color;
        this.width = width;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The caller picks the kind; only 0, 1 and 2 get their own branch, and any other value behaves
     * like the default.
     */
    public IndicatorContentLambda(Modifier modifier, float fArg, long longArg, int intArg1, int intArg2, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.width = fArg;
        this.color = longArg;
        this.changed = intArg1;
        this.defaults = intArg2;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedBits) {
        Composer c;
        int iChanged;
        switch (this.kind) {
            case 0: {
                c = (Composer) composerObj;
                iChanged = ((Integer) changedBits).intValue();
                return DividerKt.e(this.modifier, this.width, this.color, this.changed, this.defaults, c, iChanged);
            }
            case 1: {
                c = (Composer) composerObj;
                iChanged = ((Integer) changedBits).intValue();
                return DividerKt.a(this.modifier, this.width, this.color, this.changed, this.defaults, c, iChanged);
            }
            case 2: {
                c = (Composer) composerObj;
                iChanged = ((Integer) changedBits).intValue();
                return DividerKt.b(this.modifier, this.width, this.color, this.changed, this.defaults, c, iChanged);
            }
            default: {
                c = (Composer) composerObj;
                iChanged = ((Integer) changedBits).intValue();
                return ProgressIndicatorKt.t(this.modifier, this.width, this.color, this.changed, this.defaults, c, iChanged);
            }
        }
    }
}
