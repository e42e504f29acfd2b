package zion.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The chat view's refresh action (AppServices.pendingAck and the send callbacks): reloads the
 * conversation list of the view model it was made for. notifyChatViewOfChange tells the open
 * chat view that one lane changed.
 */
public final class SecurityActionHandler implements Function0 {
    public final ChatViewModel viewModel;
    public final int kind;

    public SecurityActionHandler(ChatViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.viewModel.refreshConversations(false);
        return Unit.INSTANCE;
    }

    /** Hands the lane to the chat view's callback (ChatKeyParser.callback), when one is set. */
    public static void notifyChatViewOfChange(String lane) {
        ViewModelActions callback = ChatKeyParser.callback;
        if (callback != null) {
            callback.invoke(lane);
        }
    }
}
