/*
 * Compose lambda object that captures every argument of a card call so the card can be invoked
 * again with the same values. invoke receives the Composer and a boxed Integer flag word. It
 * forwards all captured values to CardKt.c when kind is 0, and to CardKt.a for any other kind.
 */
package zion.internal;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CardComposable implements Function2 {
    // Selects which card variant is rendered.
    public final int kind;
    public final Modifier modifier;
    public final Shape shape;
    public final CardColors colors;
    public final CardElevation elevation;
    public final BorderStroke border;
    public final Function3 content;
    /**
     * changed and defaults are passed back to the card functions exactly as captured, next to the
     * fresh flag word given to invoke. Nothing in this class alters them.
     */
    public final int changed;
    public final int defaults;

    public CardComposable(Modifier modifier, Shape shape, CardColors colors, CardElevation elevation, BorderStroke borderStroke, Function3 function3, int changed, int defaults, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = borderStroke;
        this.content = function3;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // A first argument that is not a Composer, or a second that is not an Integer,
                // fails here with ClassCastException. A null second argument fails with
                // NullPointerException when it is unboxed.
                return CardKt.c(this.modifier, this.shape, this.colors, this.elevation, this.border, this.content, this.changed, this.defaults, (Composer) a, ((Integer) b).intValue());
            default:
                return CardKt.a(this.modifier, this.shape, this.colors, this.elevation, this.border, this.content, this.changed, this.defaults, (Composer) a, ((Integer) b).intValue());
        }
    }
}
