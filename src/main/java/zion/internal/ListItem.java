package zion.internal;

/** One temporary lane as TempLaneStore.listTempContacts lists it. */
public final class ListItem {
    private final String lane;
    private final String contactId;
    private final String tempCode;
    private final long expiresAt;
    private final TransitionState state;
    private final long createdAt;

    public ListItem(String lane, String contactId, String tempCode, long expiresAt, TransitionState state, long createdAt) {
        this.lane = lane;
        this.contactId = contactId;
        this.tempCode = tempCode;
        this.expiresAt = expiresAt;
        this.state = state;
        this.createdAt = createdAt;
    }

    public String getContactId() {
        return this.contactId;
    }

    public String getTempCode() {
        return this.tempCode;
    }

    public TransitionState getState() {
        return this.state;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public String getLane() {
        return this.lane;
    }
}
