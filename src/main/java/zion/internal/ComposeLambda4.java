/*
 * Acts as a Function2 callback for Compose that captures a modifier, a float value, a content
 * function and two change masks. When invoked with a composer and changed flags, it forwards all
 * of them to one of three composable entry points picked by kind: 0 and 1 go to SegmentedButtonKt,
 * and any other value goes to TimePickerKt.w.
 */
package zion.internal;

import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposeLambda4 implements Function2 {
    public final int kind;
    public final int $changed;
    public final ErrorAction $content;
    public final int $changedMask;
    public final float value;
    public final Modifier modifier;

    /**
     * kind comes last in the argument list but fixes which entry point invoke calls. changed and
     * changedMask are passed through unchanged.
     */
    public ComposeLambda4(Modifier modifier, float value, ErrorAction errorAction, int changed, int changedMask, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.value = value;
        this.$content = errorAction;
        this.$changed = changed;
        this.$changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object composer, Object changedFlags) {
        switch (this.kind) {
            case 0:
                // The composer and the changed flags arrive as boxed objects. $content is cast to
                // Function3 or Function2 depending on kind, so it must have the type that kind expects.
                return SegmentedButtonKt.b(this.modifier, this.value, (Function3) this.$content, this.$changed, this.$changedMask, (Composer) composer, ((Integer) changedFlags).intValue());
            case 1:
                return SegmentedButtonKt.g(this.modifier, this.value, (Function3) this.$content, this.$changed, this.$changedMask, (Composer) composer, ((Integer) changedFlags).intValue());
            default:
                // Any kind other than 0 or 1 ends up here, and only this branch expects $content
                // to be a Function2.
                return TimePickerKt.w(this.modifier, this.value, (Function2) this.$content, this.$changed, this.$changedMask, (Composer) composer, ((Integer) changedFlags).intValue());
        }
    }
}
