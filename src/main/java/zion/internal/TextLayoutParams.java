/*
 * Value type for the inputs of a text layout: a TextPaint, a direction heuristic, a break strategy
 * and a hyphenation frequency. It is built from those four values or copied out of a
 * PrecomputedText.Params. equals, hashCode and toString read the stored paint's attributes at call
 * time, so a later change to that paint changes how instances compare and hash.
 */
package zion.internal;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    public final TextPaint paint;
    public final TextDirectionHeuristic textDir;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int i, int i2) {
        // On API 29 and above the four values are also passed through the PrecomputedParamsHelper
        // builder; the fields are set from the arguments either way.
        if (Build.VERSION.SDK_INT >= 29) {
            PrecomputedParamsHelper.build(PrecomputedParamsHelper.newParamsBuilder(textPaint).setBreakStrategy(i).setHyphenationFrequency(i2).setTextDirection(textDirectionHeuristic));
        }
        this.paint = textPaint;
        this.textDir = textDirectionHeuristic;
        this.breakStrategy = i;
        this.hyphenationFrequency = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        TextPaint textPaint;
        TextPaint textPaint2;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        int hyphenationFrequency = textLayoutParams.hyphenationFrequency;
        // Two instances match when break strategy, hyphenation, text size, scale, skew, letter
        // spacing, font feature settings, paint flags, locales and typeface all agree and the
        // direction heuristic is the same object; the float fields use ==, so NaN never matches
        // and 0.0 matches -0.0.
        return this.breakStrategy == textLayoutParams.breakStrategy && this.hyphenationFrequency == hyphenationFrequency && (textPaint2 = this.paint).getTextSize() == (textPaint = textLayoutParams.paint).getTextSize() && textPaint2.getTextScaleX() == textPaint.getTextScaleX() && textPaint2.getTextSkewX() == textPaint.getTextSkewX() && textPaint2.getLetterSpacing() == textPaint.getLetterSpacing() && TextUtils.equals(textPaint2.getFontFeatureSettings(), textPaint.getFontFeatureSettings()) && textPaint2.getFlags() == textPaint.getFlags() && textPaint2.getTextLocales().equals(textPaint.getTextLocales()) && (textPaint2.getTypeface() == null ? textPaint.getTypeface() == null : textPaint2.getTypeface().equals(textPaint.getTypeface())) && this.textDir == textLayoutParams.textDir;
    }

    @Override
    public final int hashCode() {
        TextPaint textPaint = this.paint;
        // Combines the paint's size, scale, skew, spacing, flags, locales, typeface and
        // elegant-height setting with the direction, strategy and hyphenation through
        // Objects.hash, where argument order affects the value.
        return Objects.hash(Float.valueOf(textPaint.getTextSize()), Float.valueOf(textPaint.getTextScaleX()), Float.valueOf(textPaint.getTextSkewX()), Float.valueOf(textPaint.getLetterSpacing()), Integer.valueOf(textPaint.getFlags()), textPaint.getTextLocales(), textPaint.getTypeface(), Boolean.valueOf(textPaint.isElegantTextHeight()), this.textDir, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    @Override
    public final String toString() {
        TextPaint textPaint = this.paint;
        // Builds a string of the form {textSize=..., textScaleX=..., ...,
        // hyphenationFrequency=...}, with each paint value read at call time.
        String str = "textSize=" + textPaint.getTextSize();
        StringBuilder sb = new StringBuilder(", textScaleX=");
        sb.append(textPaint.getTextScaleX());
        StringBuilder sb2 = new StringBuilder(", textSkewX=");
        sb2.append(textPaint.getTextSkewX());
        StringBuilder sb3 = new StringBuilder(", letterSpacing=");
        sb3.append(textPaint.getLetterSpacing());
        StringBuilder sb4 = new StringBuilder(", elegantTextHeight=");
        sb4.append(textPaint.isElegantTextHeight());
        StringBuilder sb5 = new StringBuilder(", textLocale=");
        sb5.append(textPaint.getTextLocales());
        StringBuilder sb6 = new StringBuilder(", typeface=");
        sb6.append(textPaint.getTypeface());
        StringBuilder sb7 = new StringBuilder(", variationSettings=");
        sb7.append(textPaint.getFontVariationSettings());
        StringBuilder sb8 = new StringBuilder(", textDir=");
        sb8.append(this.textDir);
        StringBuilder sb9 = new StringBuilder(", breakStrategy=");
        sb9.append(this.breakStrategy);
        StringBuilder sb10 = new StringBuilder(", hyphenationFrequency=");
        sb10.append(this.hyphenationFrequency);
        return "{" + str + sb.toString() + sb2.toString() + sb3.toString() + sb4.toString() + sb5.toString() + sb6.toString() + sb7.toString() + sb8.toString() + sb9.toString() + sb10.toString() + "}";
    }

    /**
     * Copies the four values out of the platform params; PrecomputedText.Params exists only from
     * API 28, so older releases can only use the other constructor.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.textDir = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }
}
