package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda of the message action sheet: calls it again with the arguments captured when it was built.
 */
public final class MessageActionMenuSheetRecompose implements Function2 {
    public final ZionMessage message;
    public final Function0 onDismiss;
    public final Function0 onForward;
    public final Function0 onReply;
    public final Function0 onDelete;
    public final int changedFlags;

    public MessageActionMenuSheetRecompose(ZionMessage message, Function0 onDismiss, Function0 onForward, Function0 onReply, Function0 onDelete, int changedFlags) {
        this.message = message;
        this.onDismiss = onDismiss;
        this.onForward = onForward;
        this.onReply = onReply;
        this.onDelete = onDelete;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object int1) {
        ((Integer) int1).getClass();
        MessageActionMenuKt.MessageActionMenuSheet(message, onDismiss, onForward, onReply, onDelete, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
