/*
 * Zero-argument callback bound to a text field decorator node and an offset. Kind 0 calls the
 * node's q with the offset, and any other kind calls y; the result is returned.
 */
package zion.internal;

import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode;

public final class TextFieldActionLambda implements ClickHandlerFunction0 {
    public final int kind;
    public final TextFieldDecoratorModifierNode node;
    public final int offset;

    /**
     * The offset is the second constructor argument and the kind is the third.
     */
    public TextFieldActionLambda(TextFieldDecoratorModifierNode textFieldDecoratorModifierNode, int i, int i2) {
        this.kind = i2;
        this.node = textFieldDecoratorModifierNode;
        this.offset = i;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        int i2 = this.offset;
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode = this.node;
        switch (i) {
            case 0:
                return TextFieldDecoratorModifierNode.q(textFieldDecoratorModifierNode, i2);
            default:
                return TextFieldDecoratorModifierNode.y(textFieldDecoratorModifierNode, i2);
        }
    }
}
