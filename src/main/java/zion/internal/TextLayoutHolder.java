/*
 * Builds a SubtitleCue from styled text, alignment and spacing values and keeps it together with a
 * width. DEFAULT_STYLE is a shared Comparator2 created with selector 2.
 */
package zion.internal;

import android.text.Layout;
import android.text.SpannableStringBuilder;

public final class TextLayoutHolder {
    public static final Comparator2 DEFAULT_STYLE;
    public final int width;
    public final SubtitleCue paragraph;

    public TextLayoutHolder(SpannableStringBuilder spannableStringBuilder, Layout.Alignment alignment, float lineSpacingMultiplier, int lineHeight, float lineSpacingAdd, int firstLineMargin, boolean includeFontPadding, int backgroundColor, int i) {
        int i2;
        // When includeFontPadding is false, backgroundColor is ignored and a fixed constant is
        // passed in its place.
        if (includeFontPadding) {
            i2 = backgroundColor;
        } else {
            i2 = -16777216;
        }
        int i3 = 0;
        // The cue takes its text, alignment, spacing values and flag from the parameters. Every
        // other slot gets a fixed value: null, 0, Integer.MIN_VALUE, -3.4028235E38f or 0.0f.
        this.paragraph = new SubtitleCue(spannableStringBuilder, alignment, null, null, lineSpacingMultiplier, i3, lineHeight, lineSpacingAdd, firstLineMargin, Integer.MIN_VALUE, -3.4028235E38f, -3.4028235E38f, -3.4028235E38f, includeFontPadding, i2, Integer.MIN_VALUE, 0.0f);
        this.width = i;
    }

    static {
        DEFAULT_STYLE = new Comparator2(2);
    }
}
