/*
 * Deferred composable call: a constructor captures a card's arguments, and invoke replays them
 * with the Composer it is given, with kind choosing the target. Kind 0 draws a theme selection
 * card from a PaletteKind, kind 1 calls TimePickerKt.q with the captured time-picker values, and
 * any other kind draws a manual article card. payload, secondary and tertiary are untyped, so
 * their runtime types must match what the chosen kind casts them to, or invoke throws
 * ClassCastException.
 */
package zion.internal;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda5 implements Function2 {
    public final int kind;
    public final Object payload;
    public final Object secondary;
    public final Object tertiary;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * Always produces kind 1, with the Modifier, picker state and colors filling the three slots.
     */
    public ComposeLambda5(Modifier modifier, AnalogTimePickerState analogTimePickerState,
                          TimePickerColors timePickerColors, boolean z, int changedFlags) {
        this.kind = 1;
        this.payload = modifier;
        this.secondary = analogTimePickerState;
        this.tertiary = timePickerColors;
        this.enabled = z;
        this.changedFlags = changedFlags;
    }

    /**
     * The kind comes from the caller; payload must be a PaletteKind for kind 0 and a ManualArticle
     * for kinds other than 0 and 1, and tertiary must be a Function0.
     */
    public ComposeLambda5(Object payload, String secondary, boolean enabled, Function0 tertiary,
                          int changedFlags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.secondary = secondary;
        this.enabled = enabled;
        this.tertiary = tertiary;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // The Integer argument is unboxed in every branch, but only kind 1 forwards it; the card
        // branches pass the captured changedFlags instead.
        switch (this.kind) {
            case 0:
                PaletteKind option = (PaletteKind) this.payload;
                String str = (String) this.secondary;
                Function0 function0 = (Function0) this.tertiary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ThemeSelectionScreenKt.showThemeSelectionCard(
                        option, str, this.enabled, function0, composer, this.changedFlags);
                return unit;
            case 1:
                Modifier modifier = (Modifier) this.payload;
                AnalogTimePickerState analogTimePickerState = (AnalogTimePickerState) this.secondary;
                TimePickerColors timePickerColors = (TimePickerColors) this.tertiary;
                Composer composer2 = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Unlike the other branches, this returns whatever q returns instead of Unit.
                return TimePickerKt.q(modifier, analogTimePickerState, timePickerColors, this.enabled,
                        this.changedFlags, composer2, intValue);
            default:
                ManualArticle article = (ManualArticle) this.payload;
                String str2 = (String) this.secondary;
                Function0 function02 = (Function0) this.tertiary;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                ManualScreenKt.updateArticleCard(article, str2, this.enabled, function02, composer3,
                        this.changedFlags);
                return unit;
        }
    }
}
