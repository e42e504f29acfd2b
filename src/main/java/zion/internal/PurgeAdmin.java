/*
 * Admin action holding a non-null peer and label, with equality and hashing over both fields.
 */
package zion.internal;

import java.util.Objects;

public final class PurgeAdmin extends AdminAction {
    public final String peer;
    public final String label;

    public PurgeAdmin(String peer, String label) {
        super();
        // Nulls fail here with a NullPointerException, which lets hashCode call both fields
        // directly.
        Objects.requireNonNull(peer);
        Objects.requireNonNull(label);
        this.peer = peer;
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public boolean equals(final Object it) {
        if (this == it) return true;
        if (!(it instanceof PurgeAdmin)) return false;
        PurgeAdmin other = (PurgeAdmin) it;
        if (!CoroutineUtils.equal(this.peer, other.peer)) return false;
        if (!CoroutineUtils.equal(this.label, other.label)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as peer hash times 31 plus label hash.
        int hash = this.peer.hashCode() * 31;
        return this.label.hashCode() + hash;
    }

    @Override
    public String toString() {
        return PathBuilderHelper.joinFive("PurgeAdmin(peer=", this. peer, ", label=", this.label, ")");
    }
}
