/*
 * Adapts a clickable node into a no-argument Kotlin function. The constructor stores the node and
 * a selector, and invoke passes the node to one of two static AbstractClickableNode helpers.
 */
package zion.internal;

import androidx.compose.foundation.AbstractClickableNode;
import kotlin.jvm.functions.Function0;

public final class ClickableAction implements Function0 {
    public final int onClick;
    public final AbstractClickableNode node;

    public ClickableAction(AbstractClickableNode abstractClickableNode, int i) {
        this.onClick = i;
        this.node = abstractClickableNode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 runs helper a. Every other value, negative ones included, runs helper b.
        switch (this.onClick) {
            case 0:
                return AbstractClickableNode.a(this.node);
            default:
                return AbstractClickableNode.b(this.node);
        }
    }
}
