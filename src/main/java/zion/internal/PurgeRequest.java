package zion.internal;

/** A purge_admin_messages request: drop the messages the admin sent to the group. */
public final class PurgeRequest {
    public final String groupId;
    /** Trimmed and lower-cased. */
    public final String adminToken;

    public PurgeRequest(String groupId, String adminToken) {
        this.groupId = groupId;
        this.adminToken = adminToken;
    }
}
