package zion.internal;

import androidx.compose.foundation.MagnifierNode;
import kotlin.jvm.functions.Function0;

public final class MagnifierAccessor implements Function0 {
    public final int variant;
    public final MagnifierNode node;

    public MagnifierAccessor(MagnifierNode magnifierNode, int variant) {
        this.variant = variant;
        this.node = magnifierNode;
    }

    /**
     * variant picks the MagnifierNode accessor to run. Any value other than 0 or 1 falls through
     * to c.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return MagnifierNode.a(this.node);
            case 1:
                return MagnifierNode.b(this.node);
            default:
                return MagnifierNode.c(this.node);
        }
    }
}
