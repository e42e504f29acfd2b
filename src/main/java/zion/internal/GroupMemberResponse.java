package zion.internal;

import java.util.List;

public final class GroupMemberResponse {
    public final List added;
    public final String error;
    public final String groupId;
    public final boolean ok;
    public final int notified;
    public final List updatedMembers;

    public GroupMemberResponse(boolean ok, String groupId, List added, List updatedMembers, int notified, String error) {
        groupId.getClass();
        added.getClass();
        updatedMembers.getClass();
        this.ok = ok;
        this.groupId = groupId;
        this.added = added;
        this.updatedMembers = updatedMembers;
        this.notified = notified;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupMemberResponse)) {
            return false;
        }
        GroupMemberResponse groupMemberResponse = (GroupMemberResponse) obj;
        if (this.ok != groupMemberResponse.ok) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.groupId, groupMemberResponse.groupId)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.added, groupMemberResponse.added)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.updatedMembers, groupMemberResponse.updatedMembers)) {
            return false;
        }
        if (this.notified != groupMemberResponse.notified) {
            return false;
        }
        return CoroutineUtils.areEqual(this.error, groupMemberResponse.error);
    }

    @Override
    public final int hashCode() {
        int hash = Formatter.combine(Boolean.hashCode(this.ok) * 31, 31, this.groupId);
        int result = ComposeStrings.addIntHash(this.notified, (this.updatedMembers.hashCode() + ((this.added.hashCode() + hash) * 31)) * 31, 31);
        String error = this.error;
        return result + (error == null ? 0 : error.hashCode());
    }

    @Override
    public final String toString() {
        boolean ok = this.ok;
        String groupId = this.groupId;
        List added = this.added;
        List updatedMembers = this.updatedMembers;
        int notified = this.notified;
        String error = this.error;
        StringBuilder sb = new StringBuilder();
        sb.append("GroupMemberResponse(ok=");
        sb.append(ok);
        sb.append(", groupId=");
        sb.append(groupId);
        sb.append(", added=");
        sb.append(added);
        sb.append(", updatedMembers=");
        sb.append(updatedMembers);
        sb.append(", notified=");
        sb.append(notified);
        sb.append(", error=");
        sb.append(error);
        sb.append(")");
        return sb.toString();
    }
}
