package zion.internal;

/**
 * One member of a group as the group endpoints report it: user id, role ("admin"/"member") and status ("accepted"/"pending").
 * The member list reads it by id, name and label (all the user id), admin (the admin role) and pending (any status but accepted).
 */
public final class GroupMember {
    public final String userId;
    public final String role;
    public final String status;
    public final String id;
    public final String name;
    public final String label;
    public final boolean admin;
    public final boolean pending;

    public GroupMember(String userId, String role, String status) {
        this.userId = userId;
        this.role = role;
        this.status = status;
        this.id = userId;
        this.name = userId;
        this.label = userId;
        this.admin = "admin".equals(role);
        this.pending = !"accepted".equals(status);
    }
}
