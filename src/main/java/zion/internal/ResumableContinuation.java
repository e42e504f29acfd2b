package zion.internal;

public final class ResumableContinuation extends Continuation3 {
    public String key;
    public String token;
    public long timestamp;
    public Object result;
    public int label;
    public final ChatEngine this$0;

    public ResumableContinuation(ChatEngine chatEngine, Continuation3 continuation) {
        super(continuation);
        this.this$0 = chatEngine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleIncoming(null, null, 0L, this);
    }
}
