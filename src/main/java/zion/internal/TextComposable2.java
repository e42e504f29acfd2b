package zion.internal;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures the arguments of one text composable and replays them on invoke. Variant 0 calls
 * BasicText; variant 1 calls ClickableText.
 */
public final class TextComposable2 implements Function2 {
    public final int variant;
    /**
     * Holds the Map in variant 0 and the click callback in variant 1. The cast in invoke depends
     * on variant.
     */
    public final Object extra;
    public final AnnotatedString text;
    public final int flagsA;
    public final int flagsB;
    public final Modifier modifier;
    public final TextStyle style;
    public final Function1 onTextLayout;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;

    /**
     * Builds variant 0. The parameter order differs from the variant 1 constructor (overflow,
     * softWrap, maxLines here), so match arguments by name, not by position.
     */
    public TextComposable2(AnnotatedString annotatedString, Modifier modifier, TextStyle textStyle, Function1 onTextLayout, int overflow, boolean softWrap, int maxLines, Map map, int flagsA, int flagsB) {
        this.variant = 0;
        this.text = annotatedString;
        this.modifier = modifier;
        this.style = textStyle;
        this.onTextLayout = onTextLayout;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.extra = map;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Map map = (Map) this.extra;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // Composer and the int come from the caller. Every stored field is passed through
                // unchanged.
                return BasicTextKt.j(this.text, this.modifier, this.style, this.onTextLayout, this.overflow, this.softWrap, this.maxLines, map, this.flagsA, this.flagsB, composer, intValue);
            default:
                Function1 onClick = (Function1) this.extra;
                Composer composer2 = (Composer) obj;
                int intValue2 = (Integer) obj2;
                AnnotatedString annotatedString = this.text;
                Modifier modifier = this.modifier;
                TextStyle textStyle = this.style;
                boolean softWrap = this.softWrap;
                int overflow = this.overflow;
                int maxLines = this.maxLines;
                Function1 onTextLayout = this.onTextLayout;
                int flagsA = this.flagsA;
                // ClickableText takes softWrap before overflow and onTextLayout after maxLines,
                // unlike BasicText above.
                return ClickableTextKt.b(annotatedString, modifier, textStyle, softWrap, overflow, maxLines, onTextLayout, onClick, flagsA, this.flagsB, composer2, intValue2);
        }
    }

    public TextComposable2(AnnotatedString annotatedString, Modifier modifier, TextStyle textStyle, boolean softWrap, int overflow, int maxLines, Function1 onTextLayout, Function1 onClick, int flagsA, int flagsB) {
        this.variant = 1;
        this.text = annotatedString;
        this.modifier = modifier;
        this.style = textStyle;
        this.softWrap = softWrap;
        this.overflow = overflow;
        this.maxLines = maxLines;
        this.onTextLayout = onTextLayout;
        this.extra = onClick;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }
}
