/*
 * Holds the suspended state of ChatViewModel.sendWithExpiry, keeping the view model, the resumed
 * result and the state label. On resumption it stores the result, sets the label's sign bit and
 * calls sendWithExpiry again, passing itself.
 */
package zion.internal;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendWithExpiryContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public final ChatViewModel viewModel;
    public int label;

    public SendWithExpiryContinuation(ChatViewModel chatViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.sendWithExpiry(this.viewModel, 0L, this);
    }
}
