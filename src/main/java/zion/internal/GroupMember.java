package zion.internal;

/** One member of a group as the group endpoints report it: user id, role ("admin"/"member") and status ("accepted"/"pending"). */
public final class GroupMember {
    public final String userId;
    public final String role;
    public final String status;

    public GroupMember(String userId, String role, String status) {
        this.userId = userId;
        this.role = role;
        this.status = status;
    }
}
