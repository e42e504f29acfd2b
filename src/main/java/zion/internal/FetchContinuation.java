/*
 * Saved state for a suspended ChatViewModel.loadConversation call; the fields carry its context,
 * text, request and counters across suspension points.
 */
package zion.internal;

import android.content.Context;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Context context;
    public String text;
    public ConversationRequest request;
    public int attempt;
    public int index;
    public Object result;
    public int label;
    public final ChatViewModel owner;

    public FetchContinuation(ChatViewModel chatViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Records the resumed value and sets the top bit of label, then re-enters loadConversation
        // with null and zero arguments plus this object, and returns whatever that call returns.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChatViewModel.loadConversation(this.owner, null, null, 0, null, this);
    }
}
