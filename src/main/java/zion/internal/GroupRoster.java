package zion.internal;

import java.util.List;

/** The member list of a group_members_roster message. */
public final class GroupRoster {
    public final String groupId;
    /** Trimmed, lower-cased and without duplicates, in the order first seen. */
    public final List members;

    public GroupRoster(String groupId, List members) {
        this.groupId = groupId;
        this.members = members;
    }
}
