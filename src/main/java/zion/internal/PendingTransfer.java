package zion.internal;

/** A group whose admin is about to hand over the role, with the transfer mode chosen for it. */
public final class PendingTransfer {
    public final String groupId;
    public final AdminTransferMode mode;

    public PendingTransfer(String groupId, AdminTransferMode mode) {
        groupId.getClass();
        mode.getClass();
        this.groupId = groupId;
        this.mode = mode;
    }

    public final String getGroupId() {
        return this.groupId;
    }

    public final AdminTransferMode getMode() {
        return this.mode;
    }
}
