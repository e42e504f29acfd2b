/*
 * Value holder for a font family and two letter-spacing floats, with equality, hashing and a
 * ZionThemeTypography(...) string over all three fields.
 */
package zion.internal;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.GenericFontFamily;

public final class ZionTypography {
    public final FontFamily fontFamily;
    public final float headerLetterSpacing;
    public final float sectionLetterSpacing;

    public ZionTypography(GenericFontFamily genericFontFamily, float headerLetterSpacing, float sectionLetterSpacing) {
        this.fontFamily = genericFontFamily;
        this.headerLetterSpacing = headerLetterSpacing;
        this.sectionLetterSpacing = sectionLetterSpacing;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ZionTypography)) {
            return false;
        }
        ZionTypography zionTypography = (ZionTypography) obj;
        // Float.compare treats two NaN spacings as equal and 0.0f as unequal to -0.0f, which ==
        // would not.
        return CoroutineUtils.areEqual(this.fontFamily, zionTypography.fontFamily) &&
                Float.compare(this.headerLetterSpacing, zionTypography.headerLetterSpacing) == 0 &&
                Float.compare(this.sectionLetterSpacing, zionTypography.sectionLetterSpacing) == 0;
    }

    public int hashCode() {
        // Folds the header spacing and the font family's hash through FloatHashes.combine, then
        // adds the section spacing's Float.hashCode; fontFamily must be non-null here.
        return Float.hashCode(this.sectionLetterSpacing) + FloatHashes.combine(this.headerLetterSpacing, this.fontFamily.hashCode() * 31, 31);
    }

    public String toString() {
        return "ZionThemeTypography(fontFamily=" + this.fontFamily + ", headerLetterSpacing=" + this.headerLetterSpacing + ", sectionLetterSpacing=" + this.sectionLetterSpacing + ")";
    }
}
