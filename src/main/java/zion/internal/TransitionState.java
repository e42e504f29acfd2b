package zion.internal;

public enum TransitionState {
    PENDING_OUT, PENDING_IN, ACTIVE;



    public static final StateParser Companion = new StateParser();
    private static final EnumEntries $ENTRIES;

    TransitionState() {

    }
    static {
        $ENTRIES = new EnumEntriesList(values());
    }
}
