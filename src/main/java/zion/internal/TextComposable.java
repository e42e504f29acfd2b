/*
 * Captures every argument of a text composable call so invoke can replay it with the Composer and
 * int it receives, dispatching by kind. Kind 0 treats text as an AnnotatedString and extra as a
 * Map, and any other kind treats text as a String and extra as a ColorProducer. Both paths call
 * library functions in BasicTextKt with the fields in one fixed order.
 */
package zion.internal;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    public final int kind;
    public final int changedFlags;
    public final int defaultFlags;
    /**
     * Its type depends on kind, so a kind paired with the wrong value fails with
     * ClassCastException inside invoke.
     */
    public final Object extra;
    public final int maxLines;
    public final Modifier modifier;
    public final int minLines;
    public final int overflow;
    public final Function1 onTextLayout;
    public final boolean softWrap;
    public final TextStyle style;
    public final CharSequence text;

    /**
     * Argument order: text, modifier, style, layout callback, maxLines, softWrap, overflow,
     * minLines, extra, the two flag ints, then kind last.
     */
    public TextComposable(CharSequence text, Modifier modifier, TextStyle textStyle, Function1 function1, int i, boolean z, int i2, int i3, Object extra, int i4, int i5, int kind) {
        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.style = textStyle;
        this.onTextLayout = function1;
        this.maxLines = i;
        this.softWrap = z;
        this.overflow = i2;
        this.minLines = i3;
        this.extra = extra;
        this.changedFlags = i4;
        this.defaultFlags = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Both branches pass the same fields in the same order and differ only in the
                // casts applied to text and extra.
                return BasicTextKt.q((AnnotatedString) this.text, this.modifier, this.style, this.onTextLayout, this.maxLines, this.softWrap, this.overflow, this.minLines, (Map) this.extra, this.changedFlags, this.defaultFlags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return BasicTextKt.b((String) this.text, this.modifier, this.style, this.onTextLayout, this.maxLines, this.softWrap, this.overflow, this.minLines, (ColorProducer) this.extra, this.changedFlags, this.defaultFlags, composer, intValue);
            }
        }
    }
}
