/*
 * Holds what a notification tap should open: a peer, a volatile payload with its sender, and a
 * group invite id, any of which may be null. Equality, hashing and toString cover all four fields.
 */
package zion.internal;

public final class PendingNotificationTap{
	public final String peer;
	public final String volatilePayload;
	public final String volatileFrom;
	public final String groupInviteId;
	public PendingNotificationTap(String peer, String volatilePayload, String volatileFrom, String groupInviteId){
		super();
		this.peer = peer;
		this.volatilePayload = volatilePayload;
		this.volatileFrom = volatileFrom;
		this.groupInviteId = groupInviteId;
	}
	@Override
	public final boolean equals(Object object){
		if (this == object){
			return true;
		}
		if (!(object instanceof PendingNotificationTap)){
			return false;
		}
		PendingNotificationTap other = (PendingNotificationTap)object;
		// Fields are compared in declaration order, and the first mismatch returns false.
		if (!CoroutineUtils.areEqual(this.peer, other.peer)){
			return false;
		}
		if (!CoroutineUtils.areEqual(this.volatilePayload, other.volatilePayload)){
			return false;
		}
		if (!CoroutineUtils.areEqual(this.volatileFrom, other.volatileFrom)){
			return false;
		}
		if (!CoroutineUtils.areEqual(this.groupInviteId, other.groupInviteId)){
			return false;
		}
		return true;
	}
	@Override
	public final int hashCode(){
		String peer = this.peer;
		// The hash folds the fields with factor 31 and counts null as 0. With peer "a" (hash 97)
		// and the rest null: 97·31 = 3007, then 93217, then 2889727.
		int result = (peer == null ? 0 : peer.hashCode()) * 31;
		String volatilePayload = this.volatilePayload;
		result = (result + (volatilePayload == null ? 0 : volatilePayload.hashCode())) * 31;
		String volatileFrom = this.volatileFrom;
		result = (result + (volatileFrom == null ? 0 : volatileFrom.hashCode())) * 31;
		String groupInviteId = this.groupInviteId;
		return result + (groupInviteId != null ? groupInviteId.hashCode() : 0);
	}
	@Override
	public final String toString(){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("PendingNotificationTap(peer=").append(this.peer).append(", volatilePayload=").append(this.volatilePayload).append(", volatileFrom=").append(this.volatileFrom).append(", groupInviteId=").append(this.groupInviteId).append(")");
		return stringBuilder.toString();
	}
}
