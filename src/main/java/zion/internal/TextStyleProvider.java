/*
 * Defers a call on a TextForegroundStyle until invoked: variant 0 returns
 * TextForegroundStyle.b(style), and any other variant returns TextForegroundStyle.a(style).
 */
package zion.internal;

import androidx.compose.ui.text.style.TextForegroundStyle;

public final class TextStyleProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Fixed at construction; only zero selects b.
     */
    public final int variant;
    public final TextForegroundStyle style;

    public TextStyleProvider(TextForegroundStyle style, int variant) {
        this.variant = variant;
        this.style = style;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        TextForegroundStyle style = this.style;
        switch (variant) {
            case 0:
                return TextForegroundStyle.b(style);
            default:
                return TextForegroundStyle.a(style);
        }
    }
}
