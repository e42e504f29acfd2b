/*
 * Immutable value describing one chat-list entry: its peer and last message, unread count, channel
 * and read-only flags, temporary-chat timer state, contact, group name and pin position. The
 * 14-argument constructor fills fields using a defaults bitmask, and the 16-argument one assigns
 * every field as given. copy builds a changed instance through a second mask that uses the same
 * bit positions for the fields both masks share. equals, hashCode and toString cover all 16
 * fields, so two previews with identical contents compare equal and hash alike.
 */
package zion.internal;

public final class ChatPreview {
    private final String peer;
    private final String lastText;
    private final long lastAt;
    private final boolean outgoing;
    private final int unreadCount;
    private final boolean isOfficialChannel;
    private final boolean isReadOnly;
    private final boolean isTemporary;
    /**
     * Boxed so it can hold null. equals and hashCode handle null here, and the defaults
     * constructor sets it to null through bit 0x100; tempRemainingMs behaves the same way through
     * bit 0x400.
     */
    private final Long tempExpiresAt;
    private final boolean tempTimerPaused;
    private final Long tempRemainingMs;
    private final String contactId;
    private final boolean isGroup;
    private final String groupName;
    private final boolean isPinned;
    /**
     * The defaults constructor always sets this to 0; only the full constructor and copy can set
     * another value.
     */
    private final int pinOrder;

    // Each set bit in defaults replaces the matching argument with its default value.
    public ChatPreview(String peer, String lastText, long lastAt, boolean outgoing, int unreadCount,
            boolean isOfficialChannel, boolean isReadOnly, boolean isTemporary, Long tempExpiresAt,
            boolean tempTimerPaused, Long tempRemainingMs, String contactId, String groupName, int defaults) {
        // Bits 0x1 to 0x10 are never tested, so peer through unreadCount are always used as given.
        // isGroup and isPinned have no parameter here: each is true unless its bit, 0x1000 or
        // 0x4000, is set, and pinOrder is always 0. For example, defaults 0x1800 makes contactId
        // null, isGroup false and isPinned true, with the other arguments kept.
        this(peer, lastText, lastAt, outgoing, unreadCount, (defaults & 0x20) != 0 ? false : isOfficialChannel,
                (defaults & 0x40) != 0 ? false : isReadOnly, (defaults & 0x80) != 0 ? false : isTemporary,
                (defaults & 0x100) != 0 ? null : tempExpiresAt, (defaults & 0x200) != 0 ? false : tempTimerPaused,
                (defaults & 0x400) != 0 ? null : tempRemainingMs, (defaults & 0x800) != 0 ? null : contactId,
                (defaults & 0x1000) == 0, (defaults & 0x2000) != 0 ? null : groupName, (defaults & 0x4000) == 0, 0);
    }

    /**
     * Assigns every field as given with no checks; all reference fields accept null.
     */
    public ChatPreview(String peer, String lastText, long lastAt, boolean outgoing, int unreadCount,
            boolean isOfficialChannel, boolean isReadOnly, boolean isTemporary, Long tempExpiresAt,
            boolean tempTimerPaused, Long tempRemainingMs, String contactId, boolean isGroup, String groupName,
            boolean isPinned, int pinOrder) {
        this.peer = peer;
        this.lastText = lastText;
        this.lastAt = lastAt;
        this.outgoing = outgoing;
        this.unreadCount = unreadCount;
        this.isOfficialChannel = isOfficialChannel;
        this.isReadOnly = isReadOnly;
        this.isTemporary = isTemporary;
        this.tempExpiresAt = tempExpiresAt;
        this.tempTimerPaused = tempTimerPaused;
        this.tempRemainingMs = tempRemainingMs;
        this.contactId = contactId;
        this.isGroup = isGroup;
        this.groupName = groupName;
        this.isPinned = isPinned;
        this.pinOrder = pinOrder;
    }

    // Bits in mask keep the source's value instead of the given argument.
    public static ChatPreview copy(ChatPreview source, String peer, String lastText, long lastAt, boolean outgoing,
            int unreadCount, String contactId, boolean isPinned, int pinOrder, int mask) {
        // For example, mask 0x7 takes peer, lastText and lastAt from source and the other five
        // named arguments from the call. Fields with no parameter here, such as isGroup, groupName
        // and the temporary-chat values, always come from source, so source must be non-null.
        String newPeer = (mask & 1) != 0 ? source.peer : peer;
        String newLastText = (mask & 2) != 0 ? source.lastText : lastText;
        long newLastAt = (mask & 4) != 0 ? source.lastAt : lastAt;
        boolean newOutgoing = (mask & 8) != 0 ? source.outgoing : outgoing;
        int newUnreadCount = (mask & 0x10) != 0 ? source.unreadCount : unreadCount;
        String newContactId = (mask & 0x800) != 0 ? source.contactId : contactId;
        boolean newIsPinned = (mask & 0x4000) != 0 ? source.isPinned : isPinned;
        int newPinOrder = (mask & 0x8000) != 0 ? source.pinOrder : pinOrder;
        return new ChatPreview(newPeer, newLastText, newLastAt, newOutgoing, newUnreadCount, source.isOfficialChannel,
                source.isReadOnly, source.isTemporary, source.tempExpiresAt, source.tempTimerPaused,
                source.tempRemainingMs, newContactId, source.isGroup, source.groupName, newIsPinned, newPinOrder);
    }

    public final String getContactId() {
        return contactId;
    }

    /** The chat's own title: a group's name; null for a one-to-one chat, which shows its contact's name. */
    public final String getTitle() {
        return this.isGroup ? this.groupName : null;
    }

    public final String getGroupName() {
        return groupName;
    }

    public final long getLastAt() {
        return lastAt;
    }

    public final String getLastText() {
        return lastText;
    }

    @Override
    public final boolean equals(Object o) {
        // After the identity check, fields are compared in declaration order and the first
        // mismatch returns false.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatPreview)) {
            return false;
        }
        ChatPreview other = (ChatPreview) o;
        // Nullable fields go through CoroutineUtils.areEqual, so two nulls count as equal.
        if (!CoroutineUtils.areEqual(peer, other.peer)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(lastText, other.lastText)) {
            return false;
        }
        if (lastAt != other.lastAt) {
            return false;
        }
        if (outgoing != other.outgoing) {
            return false;
        }
        if (unreadCount != other.unreadCount) {
            return false;
        }
        if (isOfficialChannel != other.isOfficialChannel) {
            return false;
        }
        if (isReadOnly != other.isReadOnly) {
            return false;
        }
        if (isTemporary != other.isTemporary) {
            return false;
        }
        if (!CoroutineUtils.areEqual(tempExpiresAt, other.tempExpiresAt)) {
            return false;
        }
        if (tempTimerPaused != other.tempTimerPaused) {
            return false;
        }
        if (!CoroutineUtils.areEqual(tempRemainingMs, other.tempRemainingMs)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(contactId, other.contactId)) {
            return false;
        }
        if (isGroup != other.isGroup) {
            return false;
        }
        if (!CoroutineUtils.areEqual(groupName, other.groupName)) {
            return false;
        }
        if (isPinned != other.isPinned) {
            return false;
        }
        // pinOrder takes part as well, so two previews that match everywhere else but sit at
        // different pin positions are unequal.
        return pinOrder == other.pinOrder;
    }

    public final boolean getOutgoing() {
        return outgoing;
    }

    public final String getPeer() {
        return peer;
    }

    public final int getPinOrder() {
        return pinOrder;
    }

    @Override
    public final int hashCode() {
        // Rolling hash with multiplier 31 over the same 16 fields that equals compares, in
        // declaration order, so equal previews produce equal hashes.
        int hash = Formatter.combine(peer.hashCode() * 31, 31, lastText);
        hash = Formatter.combine(ComposeStrings.addLongHash(lastAt, hash, 31), 31, outgoing);
        hash = Formatter.combine(Formatter.combine(Formatter.combine(
                ComposeStrings.addIntHash(unreadCount, hash, 31), 31, isOfficialChannel), 31, isReadOnly), 31, isTemporary);
        // A null tempExpiresAt adds 0 before the next multiply by 31; tempRemainingMs, contactId
        // and groupName below follow the same rule.
        hash = Formatter.combine((hash + (tempExpiresAt == null ? 0 : tempExpiresAt.hashCode())) * 31, 31,
                tempTimerPaused);
        hash = (hash + (tempRemainingMs == null ? 0 : tempRemainingMs.hashCode())) * 31;
        hash = Formatter.combine((hash + (contactId == null ? 0 : contactId.hashCode())) * 31, 31, isGroup);
        hash = Formatter.combine((hash + (groupName != null ? groupName.hashCode() : 0)) * 31, 31, isPinned);
        // pinOrder is added last, with no further multiply.
        return Integer.hashCode(pinOrder) + hash;
    }

    public final Long getTempExpiresAt() {
        return tempExpiresAt;
    }

    public final Long getTempRemainingMs() {
        return tempRemainingMs;
    }

    public final boolean getTempTimerPaused() {
        return tempTimerPaused;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    public final boolean isGroup() {
        return isGroup;
    }

    public final boolean isOfficialChannel() {
        return isOfficialChannel;
    }

    public final boolean isPinned() {
        return isPinned;
    }

    public final boolean isReadOnly() {
        return isReadOnly;
    }

    public final boolean isTemporary() {
        return isTemporary;
    }

    @Override
    public final String toString() {
        // Prints all 16 fields in declaration order, in the form ChatPreview(peer=...,
        // lastText=..., ..., pinOrder=...).
        return PathBuilderHelper.newBuilderFive("ChatPreview(peer=", peer, ", lastText=", lastText, ", lastAt=").append(lastAt)
                .append(", outgoing=").append(outgoing).append(", unreadCount=").append(unreadCount)
                .append(", isOfficialChannel=").append(isOfficialChannel).append(", isReadOnly=").append(isReadOnly)
                .append(", isTemporary=").append(isTemporary).append(", tempExpiresAt=").append(tempExpiresAt)
                .append(", tempTimerPaused=").append(tempTimerPaused).append(", tempRemainingMs=")
                .append(tempRemainingMs).append(", contactId=").append(contactId).append(", isGroup=").append(isGroup)
                .append(", groupName=").append(groupName).append(", isPinned=").append(isPinned).append(", pinOrder=")
                .append(pinOrder).append(")").toString();
    }
}
