/*
 * Holds the saved state for ChatViewModel.onChatOpened; on resume it stores the result and
 * re-enters that method with itself as continuation.
 */
package zion.internal;

import android.content.Context;

public final class ChatSuspendContinuation extends AbstractContinuation {
    public Context context;
    public String ChatSession;
    public int label;
    public Object result;
    public final ChatViewModel viewModel;

    public ChatSuspendContinuation(ChatViewModel chatViewModel, AbstractContinuation continuation) {
        super(continuation);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label before re-entering, keeping the lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.onChatOpened(this.viewModel, null, null, this);
    }
}
