package zion.internal;

/** A member's answer to a group invite (joined, rejected or cancelled), as GroupMessageCodec reads it. */
public final class InviteResponse {
    public final String groupId;
    /** Trimmed and lower-cased. */
    public final String userToken;

    public InviteResponse(String groupId, String userToken) {
        this.groupId = groupId;
        this.userToken = userToken;
    }
}
