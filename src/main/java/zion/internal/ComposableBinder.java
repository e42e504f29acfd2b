/*
 * Captures the arguments of one of four composables (a context menu area, a group details screen,
 * a pull-to-refresh box or a slider) so the call can be run again as a Function2 of Composer and
 * Integer. Each constructor stores its arguments in shared Object fields whose names fit none of
 * the calls exactly. invoke casts the fields back according to id, calls the matching composable
 * and returns Unit.
 */
package zion.internal;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

/**
 * Packs four composable calls into one Function2, chosen by the id its constructor sets. The
 * constructors store different types in the same fields, so the casts in invoke only hold for that
 * id.
 */
public final class ComposableBinder implements kotlin.jvm.functions.Function2 {
    public final int id;
    public final Object state;
    public final Object content;
    public final Object onValueChangeFinished;
    public final Object modifier;
    /**
     * The boolean is the one argument that all four calls share by type. It goes into the position
     * each call expects: fifth for ContextMenuArea, fourth for GroupDetailsScreen, first for
     * PullToRefreshBox and third for Slider.
     */
    public final boolean linearZoom;
    public final Object value;
    public final Object thumb;
    /**
     * invoke sets bit 0 of changed before passing it on, while defaults is forwarded untouched;
     * for example, changed 6 becomes 7.
     */
    public final int changed;
    public final int defaults;

    /**
     * id 0, context menu area: content and value are Function0, and thumb is a Function2.
     */
    public ComposableBinder(ContextMenuState state, kotlin.jvm.functions.Function0 content, kotlin.jvm.functions.Function1 onValueChangeFinished, Modifier modifier, boolean linearZoom, kotlin.jvm.functions.Function0 value, kotlin.jvm.functions.Function2 thumb, int changed, int defaults) {
        this.id = 0;
        this.state = state;
        this.content = content;
        this.onValueChangeFinished = onValueChangeFinished;
        this.modifier = modifier;
        this.linearZoom = linearZoom;
        this.value = value;
        this.thumb = thumb;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * id 1, group details screen: state, onValueChangeFinished and modifier hold Strings, content
     * and value are Function0, and thumb holds the PairingViewModel.
     */
    public ComposableBinder(String state, String onValueChangeFinished, String modifier, boolean linearZoom, kotlin.jvm.functions.Function0 content, kotlin.jvm.functions.Function0 value, PairingViewModel thumb, int changed, int defaults) {
        this.id = 1;
        this.state = state;
        this.onValueChangeFinished = onValueChangeFinished;
        this.modifier = modifier;
        this.linearZoom = linearZoom;
        this.content = content;
        this.value = value;
        this.thumb = thumb;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * id 2, pull-to-refresh: value holds the Alignment, and onValueChangeFinished and thumb are
     * Function3.
     */
    public ComposableBinder(boolean linearZoom, kotlin.jvm.functions.Function0 content, Modifier modifier, PullToRefreshState state, Alignment value, kotlin.jvm.functions.Function3 onValueChangeFinished, kotlin.jvm.functions.Function3 thumb, int changed, int defaults) {
        this.id = 2;
        this.linearZoom = linearZoom;
        this.content = content;
        this.modifier = modifier;
        this.state = state;
        this.value = value;
        this.onValueChangeFinished = onValueChangeFinished;
        this.thumb = thumb;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * id 3, slider: content holds the SliderColors, value the MutableInteractionSource, and
     * onValueChangeFinished and thumb are the two Function3 slots passed last.
     */
    public ComposableBinder(SliderState state, Modifier modifier, boolean linearZoom, SliderColors content, MutableInteractionSource value, kotlin.jvm.functions.Function3 onValueChangeFinished, kotlin.jvm.functions.Function3 thumb, int changed, int defaults) {
        this.id = 3;
        this.state = state;
        this.modifier = modifier;
        this.linearZoom = linearZoom;
        this.content = content;
        this.value = value;
        this.onValueChangeFinished = onValueChangeFinished;
        this.thumb = thumb;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any id outside 0 to 2 lands in the Slider branch, so each cast succeeds only when id
        // came from the matching constructor; a mismatch throws ClassCastException.
        switch (this.id) {
            case 0:
                // The fields are cast in the order ContextMenuArea takes them, with the Composer
                // from obj slotted in before the flag arguments.
                ContextMenuAreaKt.ContextMenuArea((ContextMenuState) this.state, (kotlin.jvm.functions.Function0) this.content, (kotlin.jvm.functions.Function1) this.onValueChangeFinished, (Modifier) this.modifier, this.linearZoom, (kotlin.jvm.functions.Function0) this.value, (kotlin.jvm.functions.Function2) this.thumb, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            case 1:
                {
                    Composer composer = (Composer) obj;
                    // Every case recomposes its composable with changed marked by
                    // updateChangedFlags and defaults as captured; the Integer is not used.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    GroupDetailsScreenKt.GroupDetailsScreen((String) this.state, (String) this.onValueChangeFinished, (String) this.modifier, this.linearZoom, (kotlin.jvm.functions.Function0) this.content, (kotlin.jvm.functions.Function0) this.value, (PairingViewModel) this.thumb, composer, updateChangedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
            case 2:
                // linearZoom fills the Boolean first parameter of PullToRefreshBox and content its
                // Function0, in the order the id 2 constructor received them.
                PullToRefreshKt.PullToRefreshBox(this.linearZoom, (kotlin.jvm.functions.Function0) this.content, (Modifier) this.modifier, (PullToRefreshState) this.state, (Alignment) this.value, (kotlin.jvm.functions.Function3) this.onValueChangeFinished, (kotlin.jvm.functions.Function3) this.thumb, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
            default:
                // Here content is cast to SliderColors and value to MutableInteractionSource, the
                // reverse of what their names suggest.
                SliderKt.Slider((SliderState) this.state, (Modifier) this.modifier, this.linearZoom, (SliderColors) this.content, (MutableInteractionSource) this.value, (kotlin.jvm.functions.Function3) this.onValueChangeFinished, (kotlin.jvm.functions.Function3) this.thumb, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return Unit.INSTANCE;
        }
    }
}
