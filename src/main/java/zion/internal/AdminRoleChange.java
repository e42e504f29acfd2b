package zion.internal;

/** A you_are_now_admin or transfer_admin_role message: the group's new admin. */
public final class AdminRoleChange {
    public final String groupId;
    /** Trimmed and lower-cased. */
    public final String newAdminToken;

    public AdminRoleChange(String groupId, String newAdminToken) {
        this.groupId = groupId;
        this.newAdminToken = newAdminToken;
    }
}
