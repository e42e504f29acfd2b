package zion.internal;

import java.util.Collections;
import java.util.List;

/** Outcome of a group join request: success, the group's message timer (when the reply carries one) and the members the server updated. */
public final class JoinGroupResult {
    public final boolean ok;
    public final Long messageTimerTtlMs;
    public final boolean hasMessageTimer;
    public final List<GroupMember> updatedMembers;

    public JoinGroupResult(boolean ok, Long messageTimerTtlMs, boolean hasMessageTimer, List<GroupMember> updatedMembers) {
        this.ok = ok;
        this.messageTimerTtlMs = messageTimerTtlMs;
        this.hasMessageTimer = hasMessageTimer;
        this.updatedMembers = updatedMembers;
    }

    /** A result with no timer and no member updates. */
    public JoinGroupResult(boolean ok) {
        this(ok, null, false, Collections.<GroupMember>emptyList());
    }
}
