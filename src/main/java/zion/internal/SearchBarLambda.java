/*
 * Captures every argument of a search bar composable so it can be called again later. invoke takes
 * a composer and a boxed int and forwards them with all the captured values to SearchBarKt.o when
 * kind is 0, or to SearchBarKt.f for any other kind.
 */
package zion.internal;

import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupProperties;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SearchBarLambda implements Function2 {

    /**
     * Picks the target function: 0 for SearchBarKt.o, anything else for SearchBarKt.f.
     */
    public final int kind;

    public final SearchBarState state;

    public final Function2 inputField;

    public final Modifier modifier;

    public final Shape shape;

    public final SearchBarColors colors;

    public final float tonalElevation;

    public final float shadowElevation;

    public final PopupProperties properties;

    public final Function3 content;

    /**
     * The caller's changed mask, passed back unchanged on every invoke.
     */
    public final int changed;

    /**
     * The caller's defaults mask; it is passed along unchanged so defaulted parameters keep their
     * defaults on every later call.
     */
    public final int defaults;

    public SearchBarLambda(SearchBarState searchBarState, Function2 inputField, Modifier modifier, Shape shape, SearchBarColors searchBarColors, float f, float f2, PopupProperties popupProperties, Function3 content, int i, int i2, int i3) {
        this.kind = i3;
        this.state = searchBarState;
        this.inputField = inputField;
        this.modifier = modifier;
        this.shape = shape;
        this.colors = searchBarColors;
        this.tonalElevation = f;
        this.shadowElevation = f2;
        this.properties = popupProperties;
        this.content = content;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                return SearchBarKt.o(this.state, this.inputField, this.modifier, this.shape, this.colors, this.tonalElevation, this.shadowElevation, this.properties, this.content, this.changed, this.defaults, composer, intValue);
            default:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                return SearchBarKt.f(this.state, this.inputField, this.modifier, this.shape, this.colors, this.tonalElevation, this.shadowElevation, this.properties, this.content, this.changed, this.defaults, composer2, intValue2);
        }
    }
}
