/*
 * Continuation state for ChatEngine.handleIncoming. On resume it stores the result and re-enters
 * handleIncoming with itself.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {
    public String key;
    public String token;
    public long timestamp;
    public Object result;
    public int label;
    public final ChatEngine this$0;

    public ResumableContinuation(ChatEngine chatEngine, Continuation continuation) {
        super(continuation);
        this.this$0 = chatEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this call as a resume, so handleIncoming restores
        // its saved state instead of using the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleIncoming(null, null, 0L, this);
    }
}
