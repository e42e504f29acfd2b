/*
 * Immutable value record of ten delivery fields, all set once by the constructor. Equality and
 * hashing cover every field. The four object fields are compared with Guava's null-tolerant
 * Objects.equal, so null references are allowed.
 */
package zion.internal;

import com.google.common.base.Objects;

public final class DeliveryState {
    public final MediaPeriodId chatsPrefs;
    public final long expiresAt;
    public final CallbackResult recipient;
    public final MediaPeriodId relay;
    public final int retryCount;
    public final long route;
    public final CallbackResult sender;
    public final long sentAt;
    public final int status;
    public final long updatedAt;

    /**
     * Parameter order differs from the field declaration order. Callers must pass route, sender,
     * status, relay, sentAt, recipient, retryCount, chatsPrefs, expiresAt, updatedAt.
     */
    public DeliveryState(long route, CallbackResult sender, int status, MediaPeriodId relay, long sentAt, CallbackResult recipient, int retryCount, MediaPeriodId chatsPrefs, long expiresAt, long updatedAt) {
        this.route = route;
        this.sentAt = sentAt;
        this.status = status;
        this.retryCount = retryCount;
        this.expiresAt = expiresAt;
        this.updatedAt = updatedAt;
        this.sender = sender;
        this.relay = relay;
        this.recipient = recipient;
        this.chatsPrefs = chatsPrefs;
    }

    /**
     * The exact-class check makes any other type unequal, even one with the same values. The cheap
     * primitive comparisons run before the null-safe reference comparisons.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DeliveryState.class != obj.getClass()) {
            return false;
        }
        DeliveryState deliveryState = (DeliveryState) obj;
        return this.route == deliveryState.route && this.status == deliveryState.status && this.sentAt == deliveryState.sentAt && this.retryCount == deliveryState.retryCount && this.expiresAt == deliveryState.expiresAt && this.updatedAt == deliveryState.updatedAt && Objects.equal(this.sender, deliveryState.sender) && Objects.equal(this.relay, deliveryState.relay) && Objects.equal(this.recipient, deliveryState.recipient) && Objects.equal(this.chatsPrefs, deliveryState.chatsPrefs);
    }

    /**
     * Hashes the same ten fields that equals compares, boxing the primitives, so equal instances
     * always produce equal hashes.
     */
    @Override
    public final int hashCode() {
        return Objects.hashCode(Long.valueOf(this.route), this.sender, Integer.valueOf(this.status), this.relay, Long.valueOf(this.sentAt), this.recipient, Integer.valueOf(this.retryCount), this.chatsPrefs, Long.valueOf(this.expiresAt), Long.valueOf(this.updatedAt));
    }
}
