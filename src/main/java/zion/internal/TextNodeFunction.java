/*
 * A one-argument function bound to a TextStringSimpleNode that, by its variant, passes the
 * argument to one of the node's static helpers and boxes the boolean result. Variant 0 takes a
 * List, 1 an AnnotatedString, and any other a Boolean.
 */
package zion.internal;

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

public final class TextNodeFunction implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final TextStringSimpleNode node;

    public TextNodeFunction(TextStringSimpleNode textStringSimpleNode, int i) {
        this.variant = i;
        this.node = textStringSimpleNode;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.variant;
        TextStringSimpleNode textStringSimpleNode = this.node;
        switch (i) {
            case 0:
                return Boolean.valueOf(TextStringSimpleNode.e(textStringSimpleNode, (List) obj));
            case 1:
                return Boolean.valueOf(TextStringSimpleNode.d(textStringSimpleNode, (AnnotatedString) obj));
            default:
                return Boolean.valueOf(TextStringSimpleNode.a(textStringSimpleNode, (Boolean) obj));
        }
    }
}
