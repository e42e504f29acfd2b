package zion.internal;

public final class OwnerContinuation extends xa0 {
    public FrameState frame;
    public Object result;
    public int label;
    public final TokenProvider owner;

    public OwnerContinuation(TokenProvider tokenProvider, xa0 continuation) {
        super(continuation);
        this.owner = tokenProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchToken(this);
    }
}
