package zion.internal;

/** Version of a password-hash format (e.g. the "2a" of a bcrypt hash); instances are compared by identity. */
public final class HashVersion {
    public final String identifier;

    public HashVersion(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return "$" + this.identifier + "$";
    }
}
