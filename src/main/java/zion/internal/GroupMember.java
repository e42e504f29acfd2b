package zion.internal;

/**
 * One member of a group as the group endpoints report it: user id, role ("admin"/"member") and status ("accepted"/"pending").
 * The member list reads it by id and name (the user id), label (the contact's name when given, else the user id), admin
 * (the admin role) and pending (any status but accepted).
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
        this(userId, role, status, userId);
    }

    public GroupMember(String userId, String role, String status, String label) {
        this.userId = userId;
        this.role = role;
        this.status = status;
        this.id = userId;
        this.name = userId;
        this.label = label;
        this.admin = "admin".equals(role);
        this.pending = !"accepted".equals(status);
    }
}
