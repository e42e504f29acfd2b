/*
 * Holds four packed Compose color values as an immutable value object with color-aware equality,
 * hashing and a readable toString.
 */
package zion.internal;

import androidx.compose.ui.graphics.Color;

public final class EphemeralBubbleColors {
    public final long background;
    public final long border;
    public final long countdown;
    public final long text;

    /**
     * Arguments come in the order background, text, border, countdown, which differs from the
     * order the fields are declared in.
     */
    public EphemeralBubbleColors(long j, long j2, long j3, long j4) {
        this.background = j;
        this.text = j2;
        this.border = j3;
        this.countdown = j4;
    }

    /**
     * Equal only when all four colors match under ColorHashing.equals_impl0, checked in the order
     * background, text, border, countdown.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EphemeralBubbleColors)) {
            return false;
        }
        EphemeralBubbleColors ephemeralBubbleColors = (EphemeralBubbleColors) obj;
        if (!ColorHashing.equals_impl0(this.background, ephemeralBubbleColors.background)) {
            return false;
        }
        if (!ColorHashing.equals_impl0(this.text, ephemeralBubbleColors.text)) {
            return false;
        }
        if (!ColorHashing.equals_impl0(this.border, ephemeralBubbleColors.border)) {
            return false;
        }
        return ColorHashing.equals_impl0(this.countdown, ephemeralBubbleColors.countdown);
    }

    public final int hashCode() {
        // Folds background, text and border in that order through ContactNames.mixLong with
        // multiplier 31, then adds countdown's hash, so it uses exactly the fields equals
        // compares.
        return ColorHashing.hashCode_impl(this.countdown) + ContactNames.mixLong(this.border, ContactNames.mixLong(this.text, ColorHashing.hashCode_impl(this.background) * 31, 31), 31);
    }

    public final String toString() {
        String color_impl0 = ColorHashing.toString_impl(this.background);
        String color_impl02 = ColorHashing.toString_impl(this.text);
        String color_impl03 = ColorHashing.toString_impl(this.border);
        String color_impl04 = ColorHashing.toString_impl(this.countdown);
        // Together with the appends below this yields EphemeralBubbleColors(background=…, text=…,
        // border=…, countdown=…), each color formatted by ColorHashing.toString_impl.
        StringBuilder newBuilderFive = PathBuilderHelper.newBuilderFive("EphemeralBubbleColors(background=", color_impl0, ", text=", color_impl02, ", border=");
        newBuilderFive.append(color_impl03);
        newBuilderFive.append(", countdown=");
        newBuilderFive.append(color_impl04);
        newBuilderFive.append(")");
        return newBuilderFive.toString();
    }
}
