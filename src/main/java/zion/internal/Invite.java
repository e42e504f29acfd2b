/*
 * Immutable value for a group invite: identifiers, key, member list, owner token, timestamp and an
 * optional message-timer TTL. equals, hashCode and toString each cover all seven fields, so two
 * invites built from the same data compare equal and hash alike.
 */
package zion.internal;

import java.util.ArrayList;

public final class Invite {
  public final String groupId;
  public final String groupName;
  public final String groupKeyB64;
  public final ArrayList members;
  public final String ownerSessionToken;
  public final long timestamp;
  public final Long messageTimerTtlMs;

  public Invite(
      String groupId,
      String groupName,
      String groupKeyB64,
      ArrayList members,
      String ownerSessionToken,
      long timestamp,
      Long messageTimerTtlMs) {
    // getClass() forces a NullPointerException for a null groupId, groupName or groupKeyB64; the
    // other references are not checked here.
    groupId.getClass();
    groupName.getClass();
    groupKeyB64.getClass();
    this.groupId = groupId;
    this.groupName = groupName;
    this.groupKeyB64 = groupKeyB64;
    this.members = members;
    this.ownerSessionToken = ownerSessionToken;
    this.timestamp = timestamp;
    this.messageTimerTtlMs = messageTimerTtlMs;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof Invite)) return false;
    Invite invite = (Invite) other;
    return CoroutineUtils.areEqual(this.groupId, invite.groupId)
        && CoroutineUtils.areEqual(this.groupName, invite.groupName)
        && CoroutineUtils.areEqual(this.groupKeyB64, invite.groupKeyB64)
        && this.members.equals(invite.members)
        && this.ownerSessionToken.equals(invite.ownerSessionToken)
        && this.timestamp == invite.timestamp
        && CoroutineUtils.areEqual(this.messageTimerTtlMs, invite.messageTimerTtlMs);
  }

  @Override
  public final int hashCode() {
    int hash =
        Formatter.combine(Formatter.combine(this.groupId.hashCode() * 31, 31, this.groupName), 31, this.groupKeyB64);
    int hash1 = Formatter.combine((this.members.hashCode() + hash) * 31, 31, this.ownerSessionToken);
    int iC = ComposeStrings.addLongHash(this.timestamp, hash1, 31);
    Long l = this.messageTimerTtlMs;
    return iC + (l == null ? 0 : l.hashCode());
  }

  @Override
  public final String toString() {
    return PathBuilderHelper.joinFive("Invite(groupId=", this.groupId, ", groupName=", this.groupName, ", groupKeyB64=")
        + this.groupKeyB64
        + ", members="
        + this.members
        + ", ownerSessionToken="
        + this.ownerSessionToken
        + ", timestamp="
        + this.timestamp
        + ", messageTimerTtlMs="
        + this.messageTimerTtlMs
        + ")";
  }
}
