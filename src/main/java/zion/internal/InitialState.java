package zion.internal;

/** A pending "remove this member" confirmation: the member and the label shown for it. */
public final class InitialState extends AdminAction {
    public final String memberId;
    public final String label;

    public InitialState(String memberId, String label) {
        memberId.getClass();
        label.getClass();
        this.memberId = memberId;
        this.label = label;
    }
}
