/*
 * Keeps the suspended state of ChatViewModel.forwardMessage: spilled locals, the resume result and
 * a label. When resumed, invokeSuspend records the result, sets the label's highest bit and calls
 * forwardMessage again, passing the owner, null for the other two arguments, and itself.
 */
package zion.internal;

import android.content.Context;

public final class TargetContinuation extends ContinuationBase {
    public String name;
    public String path;
    public Context context;
    public Object result;
    public int label;
    public final ChatViewModel owner;

    public TargetContinuation(ChatViewModel chatViewModel, ContinuationBase continuation) {
        super(continuation);
        this.owner = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.forwardMessage(this.owner, null, null, this);
    }
}
