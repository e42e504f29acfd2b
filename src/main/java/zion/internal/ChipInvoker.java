package zion.internal;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipColors;
import androidx.compose.material3.ChipElevation;
import androidx.compose.material3.ChipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

/**
 * Captures every chip argument so the chip can be recomposed with the same values. Kind 0 calls
 * ChipKt.h, and any other kind calls ChipKt.i. The composer and the int come from the call.
 */
public final class ChipInvoker implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function2 label;
    public final Modifier modifier;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function2 leadingIcon;
    public final kotlin.jvm.functions.Function2 trailingIcon;
    public final Shape shape;
    public final ChipColors colors;
    public final ChipElevation elevation;
    public final BorderStroke border;
    public final MutableInteractionSource interactionSource;
    public final int changed;
    public final int changed1;
    public final int defaultFlags;

    public ChipInvoker(kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function2 label, Modifier modifier, boolean enabled, kotlin.jvm.functions.Function2 leadingIcon,
            kotlin.jvm.functions.Function2 trailingIcon, Shape shape, ChipColors colors, ChipElevation elevation, BorderStroke border,
            MutableInteractionSource interactionSource, int changed, int changed1, int defaultFlags, int kind) {
        this.kind = kind;
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.shape = shape;
        this.colors = colors;
        this.elevation = elevation;
        this.border = border;
        this.interactionSource = interactionSource;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // obj1 must be an Integer, or unboxing throws ClassCastException or
                    // NullPointerException.
                    int intValue = (Integer) obj1;
                    // The changed, changed1 and defaultFlags values are forwarded exactly as
                    // captured, next to the per-call int.
                    return ChipKt.h(onClick, label, modifier, enabled, leadingIcon, trailingIcon, shape, colors,
                            elevation, border, interactionSource, changed, changed1, defaultFlags, composer, intValue);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int intValue = (Integer) obj1;
                    return ChipKt.i(onClick, label, modifier, enabled, leadingIcon, trailingIcon, shape, colors,
                            elevation, border, interactionSource, changed, changed1, defaultFlags, composer, intValue);
                }
        }
    }
}
