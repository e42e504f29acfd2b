/*
 * Function1 that takes a FlowLayoutOverflowState and forwards it, together with the stored content
 * lambda, to one of four overflow companions chosen by kind. Kinds 0 to 2 go to
 * ContextualFlowColumnOverflow, 3 to 5 to ContextualFlowRowOverflow, and 6 to 8 to
 * FlowColumnOverflow. Kinds 9 and 10, and any other value, go to FlowRowOverflow.
 */
package zion.internal;

import androidx.compose.foundation.layout.ContextualFlowColumnOverflow;
import androidx.compose.foundation.layout.ContextualFlowRowOverflow;
import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowRowOverflow;
import kotlin.jvm.functions.Function1;

public final class OverflowStateMapper implements Function1 {
    /**
     * Selects the branch in invoke. Values other than 0 to 10, negatives included, take the
     * default branch.
     */
    public final int kind;
    public final ColumnContentLambda content;

    /**
     * The constructor takes the content first and the kind second, the reverse of the field order.
     */
    public OverflowStateMapper(ColumnContentLambda columnContentLambda, int i) {
        this.kind = i;
        this.content = columnContentLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        ColumnContentLambda columnContentLambda = this.content;
        // The argument is cast before the switch, so an argument of any other type throws
        // ClassCastException whatever the kind.
        FlowLayoutOverflowState state = (FlowLayoutOverflowState) obj;
        switch (i) {
            case 0:
                return ((ContextualFlowColumnOverflow.Companion) null).a(columnContentLambda, state);
            case 1:
                return ((ContextualFlowColumnOverflow.Companion) null).d(columnContentLambda, state);
            case 2:
                return ((ContextualFlowColumnOverflow.Companion) null).f(columnContentLambda, state);
            case 3:
                return ((ContextualFlowRowOverflow.Companion) null).b(columnContentLambda, state);
            case 4:
                return ((ContextualFlowRowOverflow.Companion) null).e(columnContentLambda, state);
            case 5:
                return ((ContextualFlowRowOverflow.Companion) null).a(columnContentLambda, state);
            case 6:
                return ((FlowColumnOverflow.Companion) null).e(columnContentLambda, state);
            case 7:
                return ((FlowColumnOverflow.Companion) null).f(columnContentLambda, state);
            case 8:
                return ((FlowColumnOverflow.Companion) null).d(columnContentLambda, state);
            case 9:
                return ((FlowRowOverflow.Companion) null).f(columnContentLambda, state);
            case 10:
                return ((FlowRowOverflow.Companion) null).a(columnContentLambda, state);
            default:
                return ((FlowRowOverflow.Companion) null).d(columnContentLambda, state);
        }
    }
}
