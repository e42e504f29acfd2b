/*
 * Holds one group's data in final fields: identity, name, key, members, owner token, creation
 * time, local ownership and membership, pending member tokens and message timer settings. A second
 * constructor and copy$default build instances from bit masks that pick defaults or kept values.
 * The predicates decide filtering, access and whether leaving is blocked. equals and hashCode both
 * cover all eleven fields, so two groups with the same data are interchangeable as keys.
 */
package zion.internal;

import java.util.List;
import java.util.Locale;

public final class ZionGroup {
   public final String groupId;
   public final String groupName;
   public final String groupKeyB64;
   public final List members;
   public final String ownerSessionToken;
   public final long createdAt;
   public final boolean isOwnerLocal;
   /**
    * Compared by identity in equals; the mask constructor sets it to ACCEPTED and copy$default
    * always carries it over.
    */
   public final MembershipState localMembership;
   public final List pendingMemberTokens;
   /**
    * Nullable; a null value counts as 0 in hashCode.
    */
   public final Long messageTimerTtlMs;
   public final long messageTimerSetAt;

   public ZionGroup(String groupId, String groupName, String groupKeyB64, List members, String ownerSessionToken, long createdAt, boolean isOwnerLocal, MembershipState localMembership, List pendingMemberTokens, Long messageTimerTtlMs, long messageTimerSetAt) {
      this.groupId = groupId;
      this.groupName = groupName;
      this.groupKeyB64 = groupKeyB64;
      this.members = members;
      this.ownerSessionToken = ownerSessionToken;
      this.createdAt = createdAt;
      this.isOwnerLocal = isOwnerLocal;
      this.localMembership = localMembership;
      this.pendingMemberTokens = pendingMemberTokens;
      this.messageTimerTtlMs = messageTimerTtlMs;
      this.messageTimerSetAt = messageTimerSetAt;
   }

   // Bit 32 of defaultsMask uses the current time for createdAt, bit 512 clears messageTimerTtlMs.
   public ZionGroup(String groupId, String groupName, String groupKeyB64, List members, String ownerSessionToken, long createdAt, boolean isOwnerLocal, List pendingMemberTokens, Long messageTimerTtlMs, int defaultsMask) {
      // Beyond the masked fields, this path always sets localMembership to ACCEPTED and
      // messageTimerSetAt to 0. Example: defaultsMask 544 (32 + 512) gives createdAt = now and no
      // timer TTL, while 0 keeps both arguments.
      this(groupId, groupName, groupKeyB64, members, ownerSessionToken, (defaultsMask & 32) != 0 ? System.currentTimeMillis() : createdAt, isOwnerLocal, MembershipState.ACCEPTED, pendingMemberTokens, (defaultsMask & 512) != 0 ? null : messageTimerTtlMs, 0L);
   }

   // Each set bit of flags keeps the group's current value instead of the given one.
   public static ZionGroup copy$default(final ZionGroup group, final String groupName, final String groupKeyB64, final List members, final String ownerSessionToken, final boolean isOwnerLocal, final List pendingMemberTokens, final Long messageTimerTtlMs, final long messageTimerSetAt, final int flags) {
      // groupId, createdAt and localMembership are always copied from group, so bits 1, 32 and 128
      // have no effect. The other bits map as 2 name, 4 key, 8 members, 16 owner token, 64
      // isOwnerLocal, 256 pending tokens, 512 TTL and 1024 timer set time. Example: flags 514
      // keeps the name and TTL and takes the rest from the arguments.
      String newGroupId = group.groupId;
      String newGroupName;
      if ((flags & 2) != 0) {
         newGroupName = group.groupName;
      } else {
         newGroupName = groupName;
      }
      String newGroupKeyB64;
      if ((flags & 4) != 0) {
         newGroupKeyB64 = group.groupKeyB64;
      } else {
         newGroupKeyB64 = groupKeyB64;
      }
      List newMembers;
      if ((flags & 8) != 0) {
         newMembers = group.members;
      } else {
         newMembers = members;
      }
      String newOwnerSessionToken;
      if ((flags & 16) != 0) {
         newOwnerSessionToken = group.ownerSessionToken;
      } else {
         newOwnerSessionToken = ownerSessionToken;
      }
      long newCreatedAt = group.createdAt;
      boolean newIsOwnerLocal;
      if ((flags & 64) != 0) {
         newIsOwnerLocal = group.isOwnerLocal;
      } else {
         newIsOwnerLocal = isOwnerLocal;
      }
      MembershipState newLocalMembership = group.localMembership;
      List newPendingMemberTokens;
      if ((flags & 256) != 0) {
         newPendingMemberTokens = group.pendingMemberTokens;
      } else {
         newPendingMemberTokens = pendingMemberTokens;
      }
      Long newMessageTimerTtlMs;
      if ((flags & 512) != 0) {
         newMessageTimerTtlMs = group.messageTimerTtlMs;
      } else {
         newMessageTimerTtlMs = messageTimerTtlMs;
      }
      long newMessageTimerSetAt;
      if ((flags & 1024) != 0) {
         newMessageTimerSetAt = group.messageTimerSetAt;
      } else {
         newMessageTimerSetAt = messageTimerSetAt;
      }
      return new ZionGroup(newGroupId, newGroupName, newGroupKeyB64, newMembers, newOwnerSessionToken, newCreatedAt, newIsOwnerLocal, newLocalMembership, newPendingMemberTokens, newMessageTimerTtlMs, newMessageTimerSetAt);
   }

   public final boolean matchesFilter(String query) {
      // The query goes through StringUtils.trimmed and is lowercased with Locale.ROOT, so the
      // result does not depend on the device locale.
      String normalized = StringUtils.trimmed(query, query).toLowerCase(Locale.ROOT);
      // With a blank query only locally owned groups match; with any other query locally owned
      // groups always match.
      if (StringUtils.isBlank(normalized)) {
         return this.isOwnerLocal;
      } else if (!this.isOwnerLocal) {
         // For a group owned elsewhere, the query must equal the whole owner token after
         // StringUtils.trim and lowercasing; for example, token "Ab12" matches query "AB12" but
         // not "ab".
         String owner = StringUtils.trim(this.ownerSessionToken).toString().toLowerCase(Locale.ROOT);
         return owner.equals(normalized);
      } else {
         return true;
      }
   }

   /**
    * Example: a remote group whose membership is not ACCEPTED gives false, while a locally owned
    * group gives true whatever its membership.
    */
   public final boolean isAccessible() {
      boolean accessible;
      if (this.isOwnerLocal || this.localMembership == MembershipState.ACCEPTED) {
         accessible = true;
      } else {
         accessible = false;
      }

      return accessible;
   }

   /**
    * The owner may not just leave a group (the admin role is handed on first): true when the
    * group is owned locally or its owner token is {@code self}, compared trimmed and lowercased.
    */
   public final boolean blocksLeave(String self) {
      if (this.isOwnerLocal) {
         return true;
      }
      // A null self or owner token is treated as the empty string, and an empty self never
      // matches, so a remote group with no known self gives false. Example: self " Tok " and owner
      // "tok" give true.
      String me = self == null ? "" : self.trim().toLowerCase(Locale.ROOT);
      String owner = this.ownerSessionToken == null ? "" : this.ownerSessionToken.trim().toLowerCase(Locale.ROOT);
      return !me.isEmpty() && owner.equals(me);
   }

   /** A group is active when it is accessible: owned locally, or with ACCEPTED membership. */
   public final boolean isActive() {
      return isAccessible();
   }

   /**
    * Produces "group:" followed by the groupId after StringUtils.trimmed, for example "group:42"
    * for id "42".
    */
   public final String toGroupTopic() {
      String id = this.groupId;
      id = StringUtils.trimmed(id, id);
      StringBuilder builder = new StringBuilder();
      builder.append("group:");
      builder.append(id);
      return builder.toString();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // Lists all eleven fields in declaration order, groupKeyB64 included.
      builder.append("ZionGroup(groupId=");
      builder.append(this.groupId);
      builder.append(", groupName=");
      builder.append(this.groupName);
      builder.append(", groupKeyB64=");
      builder.append(this.groupKeyB64);
      builder.append(", members=");
      builder.append(this.members);
      builder.append(", ownerSessionToken=");
      builder.append(this.ownerSessionToken);
      builder.append(", createdAt=");
      builder.append(this.createdAt);
      builder.append(", isOwnerLocal=");
      builder.append(this.isOwnerLocal);
      builder.append(", localMembership=");
      builder.append(this.localMembership);
      builder.append(", pendingMemberTokens=");
      builder.append(this.pendingMemberTokens);
      builder.append(", messageTimerTtlMs=");
      builder.append(this.messageTimerTtlMs);
      builder.append(", messageTimerSetAt=");
      builder.append(this.messageTimerSetAt);
      builder.append(")");
      return builder.toString();
   }

   /**
    * Folds the fields in the order equals checks them, multiplying by 31 between steps, with a
    * null TTL adding 0. hashCode is called directly on groupId, members, localMembership and
    * pendingMemberTokens, so they must be non-null here.
    */
   @Override
   public final int hashCode() {
      int keyHash = Formatter.combine(Formatter.combine(this.groupId.hashCode() * 31, 31, this.groupName), 31, this.groupKeyB64);
      int ownerHash = Formatter.combine((this.members.hashCode() + keyHash) * 31, 31, this.ownerSessionToken);
      int ownerLocalHash = Formatter.combine(ComposeStrings.addLongHash(this.createdAt, ownerHash, 31), 31, this.isOwnerLocal);
      int membershipHash = (this.localMembership.hashCode() + ownerLocalHash) * 31;
      int pendingHash = (this.pendingMemberTokens.hashCode() + membershipHash) * 31;
      Long ttl = this.messageTimerTtlMs;
      int ttlHash = (pendingHash + (ttl == null ? 0 : ttl.hashCode())) * 31;
      return Long.hashCode(this.messageTimerSetAt) + ttlHash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ZionGroup)) {
         return false;
      } else {
         ZionGroup group = (ZionGroup)other;
         // Returns on the first differing field; reference fields go through
         // CoroutineUtils.areEqual, localMembership is compared by identity, and primitives with
         // ==.
         if (!CoroutineUtils.areEqual(this.groupId, group.groupId)) {
            return false;
         } else if (!CoroutineUtils.areEqual(this.groupName, group.groupName)) {
            return false;
         } else if (!CoroutineUtils.areEqual(this.groupKeyB64, group.groupKeyB64)) {
            return false;
         } else if (!CoroutineUtils.areEqual(this.members, group.members)) {
            return false;
         } else if (!CoroutineUtils.areEqual(this.ownerSessionToken, group.ownerSessionToken)) {
            return false;
         } else if (this.createdAt != group.createdAt) {
            return false;
         } else if (this.isOwnerLocal != group.isOwnerLocal) {
            return false;
         } else if (localMembership != group.localMembership) {
            return false;
         } else if (!CoroutineUtils.areEqual(this.pendingMemberTokens, group.pendingMemberTokens)) {
            return false;
         } else if (!CoroutineUtils.areEqual(messageTimerTtlMs, group.messageTimerTtlMs)) {
            return false;
         } else {
            return this.messageTimerSetAt == group.messageTimerSetAt;
         }
      }
   }
}
