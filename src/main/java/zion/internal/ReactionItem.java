package zion.internal;

/** One disappearing-message timer choice: its label and its duration in milliseconds (null means off). */
public final class ReactionItem {
    public final String label;
    public final Long expiresAt;

    public ReactionItem(String label, Long expiresAt) {
        this.label = label;
        this.expiresAt = expiresAt;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Long getExpiresAt() {
        return this.expiresAt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReactionItem)) {
            return false;
        }
        ReactionItem other = (ReactionItem) obj;
        return this.label.equals(other.label) && java.util.Objects.equals(this.expiresAt, other.expiresAt);
    }

    @Override
    public int hashCode() {
        return this.label.hashCode() * 31 + (this.expiresAt == null ? 0 : this.expiresAt.hashCode());
    }

    @Override
    public String toString() {
        return "ReactionItem(label=" + this.label + ", expiresAt=" + this.expiresAt + ")";
    }
}
