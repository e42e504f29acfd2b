package zion.internal;

public abstract class StatusSwitchMap {
    // Maps RequestStatus ordinals to the case indices used by switches over that enum.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[RequestStatus.values().length];
        // NoSuchFieldError is swallowed so a missing constant leaves its slot at 0 instead of
        // failing class initialization.
        try {
            is[RequestStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            is[RequestStatus.PENDING_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = is;
    }
}
