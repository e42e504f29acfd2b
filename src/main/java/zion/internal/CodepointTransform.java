/*
 * Adapts a code point transformation to one of two secure text field sources, chosen by kind at
 * construction.
 */
package zion.internal;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.SecureTextFieldController;
import androidx.compose.foundation.text.input.internal.CodepointTransformation;
import androidx.compose.runtime.State;

public final class CodepointTransform implements CodepointTransformation {
    public final int kind;
    public final Object source;

    public CodepointTransform(Object source, int i) {
        this.kind = i;
        this.source = source;
    }

    @Override
    public final int transform(int index, int codepoint) {
        Object source = this.source;
        switch (this.kind) {
            case 0:
                // For kind 0 the source must be a State; every other kind casts it to
                // SecureTextFieldController, and a type mismatch throws ClassCastException.
                return BasicSecureTextFieldKt.g((State) source, index, codepoint);
            default:
                return SecureTextFieldController.b((SecureTextFieldController) source, index, codepoint);
        }
    }
}
