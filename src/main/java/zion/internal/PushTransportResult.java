package zion.internal;

import com.bravirel.app.pairing.ZionContact;

/**
 * Value holder whose equality and hash cover all four fields. contact is required, while mode may
 * be null.
 */
public final class PushTransportResult {
    public final boolean ok;
    public final String mode;
    public final ZionContact contact;
    public final boolean peerUnreachable;

    public PushTransportResult(boolean z, String str, ZionContact zionContact, boolean z2) {
        // A null contact fails here with a NullPointerException; hashCode relies on contact never
        // being null.
        zionContact.getClass();
        this.ok = z;
        this.mode = str;
        this.contact = zionContact;
        this.peerUnreachable = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushTransportResult)) {
            return false;
        }
        PushTransportResult pushTransportResult = (PushTransportResult) obj;
        if (this.ok != pushTransportResult.ok) {
            return false;
        }
        if (!CoroutineUtils.equal(this.mode, pushTransportResult.mode)) {
            return false;
        }
        if (!CoroutineUtils.equal(this.contact, pushTransportResult.contact)) {
            return false;
        }
        return this.peerUnreachable == pushTransportResult.peerUnreachable;
    }

    @Override
    public final int hashCode() {
        int hashCode = (Boolean.hashCode(this.ok) * 31) + (this.mode == null ? 0 : this.mode.hashCode());
        // Hashes ok, mode, contact and peerUnreachable in that order, multiplying by 31 at each
        // step, with a null mode counting as 0. Any change to equals must be matched here.
        return Boolean.hashCode(this.peerUnreachable) + ((this.contact.hashCode() + (hashCode * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PushTransportResult(ok=" + this.ok + ", mode=" + this.mode + ", contact=" + this.contact + ", peerUnreachable=" + this.peerUnreachable + ')';
    }
}
