package zion.internal;

import androidx.compose.foundation.AbstractClickableNode;

public final class ClickableAction implements u31 {
    public final int onClick;
    public final AbstractClickableNode node;

    public ClickableAction(AbstractClickableNode abstractClickableNode, int i) {
        this.onClick = i;
        this.node = abstractClickableNode;
    }

    @Override // zion.internal.u31
    public final Object invoke() {
        // The field is a selector despite its name. Value 0 calls a, any other value calls b.
        switch (this.onClick) {
            case 0:
                return AbstractClickableNode.a(this.node);
            default:
                return AbstractClickableNode.b(this.node);
        }
    }
}
