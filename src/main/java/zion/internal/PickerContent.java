package zion.internal;

import androidx.compose.material3.DatePickerDefaults;
import androidx.compose.material3.DateRangePickerDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

/**
 * One class serves two pickers. Kind 0 routes to DatePickerDefaults and any other kind to
 * DateRangePickerDefaults, so defaults must match that type.
 */
public final class PickerContent implements Function2 {
    public final int kind;
    public final Object defaults;
    public final int mode;
    public final Modifier modifier;
    public final long color;
    public final int changed;
    public final int defaultFlags;

    public PickerContent(Object defaults, int mode, Modifier modifier, long color, int changed, int defaultFlags, int kind) {
        this.kind = kind;
        this.defaults = defaults;
        this.mode = mode;
        this.modifier = modifier;
        this.color = color;
        this.changed = changed;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                return DatePickerDefaults.c(
                        (DatePickerDefaults) this.defaults,
                        this.mode,
                        this.modifier,
                        this.color,
                        this.changed,
                        this.defaultFlags,
                        (Composer) p0,
                        ((Integer) p1).intValue());
            // Every kind other than 0 lands here, not only kind 1.
            default:
                return DateRangePickerDefaults.a(
                        (DateRangePickerDefaults) this.defaults,
                        this.mode,
                        this.modifier,
                        this.color,
                        this.changed,
                        this.defaultFlags,
                        (Composer) p0,
                        ((Integer) p1).intValue());
        }
    }
}
