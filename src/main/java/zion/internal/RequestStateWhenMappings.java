package zion.internal;

// Maps RequestState constants to the branch indices of a when-expression.
public abstract class RequestStateWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[RequestState.values().length];
        try {
            mapping[RequestState.PENDING_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
