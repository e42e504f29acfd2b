/*
 * Holds a theme's shape dimensions, avatar style and glow setting as an immutable value object
 * with Dp-aware equality, hashing and toString. The corner style is not stored. hashCode and
 * toString both fold in the constant CornerStyle.ROUNDED, so every instance reports the same
 * value, while equals leaves it out.
 */
package zion.internal;

import androidx.compose.ui.unit.Dp;

public final class ThemeShapes {
    public final float cornerRadiusSmall;
    public final float cornerRadiusMedium;
    public final float bubbleRadius;
    public final float inputRadius;
    public final AvatarShape avatarStyle;
    public final float avatarSize;
    public final float avatarBorderWidth;
    public final boolean useGlow;
    public final float glowElevation;

    public ThemeShapes(float f, float f2, float f3, float f4, AvatarShape avatarShape, float f5, float f6, boolean z, float f7) {
        // getClass throws NullPointerException when avatarShape is null, so a null avatar style
        // fails before any field is assigned.
        avatarShape.getClass();
        this.cornerRadiusSmall = f;
        this.cornerRadiusMedium = f2;
        this.bubbleRadius = f3;
        this.inputRadius = f4;
        this.avatarStyle = avatarShape;
        this.avatarSize = f5;
        this.avatarBorderWidth = f6;
        this.useGlow = z;
        this.glowElevation = f7;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeShapes)) {
            return false;
        }
        ThemeShapes themeShapes = (ThemeShapes) obj;
        // Each dimension is compared with DpHashing.equals_impl0, and avatarStyle by reference.
        if (DpHashing.equals_impl0(this.cornerRadiusSmall, themeShapes.cornerRadiusSmall) && DpHashing.equals_impl0(this.cornerRadiusMedium, themeShapes.cornerRadiusMedium) && DpHashing.equals_impl0(this.bubbleRadius, themeShapes.bubbleRadius) && DpHashing.equals_impl0(this.inputRadius, themeShapes.inputRadius) && this.avatarStyle == themeShapes.avatarStyle && DpHashing.equals_impl0(this.avatarSize, themeShapes.avatarSize) && DpHashing.equals_impl0(this.avatarBorderWidth, themeShapes.avatarBorderWidth) && this.useGlow == themeShapes.useGlow && DpHashing.equals_impl0(this.glowElevation, themeShapes.glowElevation)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Starts from CornerStyle.ROUNDED's hash times 31, then mixes in the fields equals
        // compares, in declaration order. avatarStyle's hash is added before the next multiply by
        // 31, useGlow goes through Formatter.combine, and glowElevation's hash is added last.
        return DpHashing.hashCode_impl(this.glowElevation) + Formatter.combine(DpHashing.mix(this.avatarBorderWidth, DpHashing.mix(this.avatarSize, (this.avatarStyle.hashCode() + DpHashing.mix(this.inputRadius, DpHashing.mix(this.bubbleRadius, DpHashing.mix(this.cornerRadiusMedium, DpHashing.mix(this.cornerRadiusSmall, CornerStyle.ROUNDED.hashCode() * 31, 31), 31), 31), 31)) * 31, 31), 31), 31, this.useGlow);
    }

    public final String toString() {
        String dp2 = DpHashing.toString_impl(this.cornerRadiusSmall);
        String dp3 = DpHashing.toString_impl(this.cornerRadiusMedium);
        String dp4 = DpHashing.toString_impl(this.bubbleRadius);
        String dp5 = DpHashing.toString_impl(this.inputRadius);
        String dp6 = DpHashing.toString_impl(this.avatarSize);
        String dp7 = DpHashing.toString_impl(this.avatarBorderWidth);
        String dp8 = DpHashing.toString_impl(this.glowElevation);
        // The label reads ZionThemeShapes, not the class name, and cornerStyle always prints
        // ROUNDED.
        return "ZionThemeShapes(cornerStyle=" + CornerStyle.ROUNDED + ", cornerRadiusSmall=" + dp2 + ", cornerRadiusMedium=" + dp3 + ", bubbleRadius=" + dp4 + ", inputRadius=" + dp5 + ", avatarStyle=" + this.avatarStyle + ", avatarSize=" + dp6 + ", avatarBorderWidth=" + dp7 + ", useGlow=" + this.useGlow + ", glowElevation=" + dp8 + ")";
    }
}
