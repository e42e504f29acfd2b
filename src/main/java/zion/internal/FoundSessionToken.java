/*
 * Holds one session token as a ContactSessionState value, with equality and hash code based only
 * on the token's string.
 */
package zion.internal;

public final class FoundSessionToken extends ContactSessionState {
    public final String sessionToken;

    public FoundSessionToken(String sessionToken) {
        // getClass() throws NullPointerException for a null token, so equals and hashCode never
        // see a null field.
        sessionToken.getClass();
        this.sessionToken = sessionToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FoundSessionToken)) {
            return false;
        }
        FoundSessionToken foundSessionToken = (FoundSessionToken) obj;
        if (!CoroutineUtils.areEqual(this.sessionToken, foundSessionToken.sessionToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.sessionToken.hashCode();
    }

    @Override
    public final String toString() {
        return PathBuilderHelper.joinThree("Found(sessionToken=", this.sessionToken, ")");
    }
}
