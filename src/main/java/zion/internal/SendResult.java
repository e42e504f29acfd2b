/*
 * Immutable result of a send that holds a delivered flag, a mode string and a peerUnreachable
 * flag. Equality and the hash code cover all three fields.
 */
package zion.internal;

public final class SendResult {
    public final boolean delivered;
    public final String mode;
    public final boolean peerUnreachable;

    public SendResult(boolean delivered, String mode, boolean peerUnreachable) {
        this.delivered = delivered;
        this.mode = mode;
        this.peerUnreachable = peerUnreachable;
    }

    public final boolean getDelivered() {
        return this.delivered;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SendResult)) {
            return false;
        }
        SendResult sendResult = (SendResult) obj;
        // Fields are compared in declaration order, with mode going through
        // CoroutineUtils.areEqual.
        if (this.delivered != sendResult.delivered) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.mode, sendResult.mode)) {
            return false;
        }
        return this.peerUnreachable == sendResult.peerUnreachable;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (delivered * 31 + modeHash) * 31 + peerUnreachable, where a null
        // mode counts as 0. Example: true, null, false gives (1231 * 31 + 0) * 31 + 1237 =
        // 1184228.
        return Boolean.hashCode(this.peerUnreachable) + (((this.mode == null ? 0 : this.mode.hashCode()) + (Boolean.hashCode(this.delivered) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SendResult(delivered=");
        sb.append(this.delivered);
        sb.append(", mode=");
        sb.append(this.mode);
        sb.append(", peerUnreachable=");
        sb.append(this.peerUnreachable);
        sb.append(")");
        return sb.toString();
    }
}
