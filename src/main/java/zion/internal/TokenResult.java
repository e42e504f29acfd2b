/*
 * Holds a token, its expiry timestamp and an int response code as a value object. equals, hashCode
 * and toString each cover all three fields.
 */
package zion.internal;

import java.util.Objects;

public final class TokenResult {
    public final String token;
    public final long expirationTimestamp;
    public final int responseCode;

    public TokenResult(String str, long j, int i) {
        this.token = str;
        this.expirationTimestamp = j;
        this.responseCode = i;
    }

    /**
     * Returns a builder rather than a TokenResult, with only the expiry preset to 0.
     */
    public static TokenResultBuilder createEmpty() {
        TokenResultBuilder builder = new TokenResultBuilder();
        builder.tokenExpirationTimestamp = 0L;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof TokenResult) {
                TokenResult tokenResult = (TokenResult) obj;
                String str = tokenResult.token;
                String str2 = this.token;
                // Tokens match when both are null or both are equal strings, and the expiry must
                // match exactly.
                if ((str2 != null ? str2.equals(str) : str == null) && this.expirationTimestamp == tokenResult.expirationTimestamp) {
                    int i = tokenResult.responseCode;
                    int i2 = this.responseCode;
                    // A response code of 0 equals only 0; other codes are compared by
                    // value.
                    if (i2 == 0 ? i == 0 : Objects.equals(i2, i)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.token;
        // Fields are combined by XOR and multiplication; the long expiry is folded by XOR of its
        // high and low 32 bits, and a response code of 0 contributes 0, so results equal under
        // equals also hash alike.
        int hashCode = ((str == null ? 0 : str.hashCode()) ^ 1000003) * 1000003;
        long j = this.expirationTimestamp;
        int i = this.responseCode;
        return ((hashCode ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ (i != 0 ? Integer.hashCode(i) : 0);
    }

    @Override
    public final String toString() {
        String str;
        StringBuilder sb = new StringBuilder("TokenResult{token=");
        sb.append(this.token);
        sb.append(", tokenExpirationTimestamp=");
        sb.append(this.expirationTimestamp);
        sb.append(", responseCode=");
        int i = this.responseCode;
        // Codes 1, 2 and 3 print as OK, BAD_CONFIG and AUTH_ERROR; any other code, including 0,
        // prints the text null.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    str = "null";
                } else {
                    str = "AUTH_ERROR";
                }
            } else {
                str = "BAD_CONFIG";
            }
        } else {
            str = "OK";
        }
        sb.append(str);
        sb.append("}");
        return sb.toString();
    }
}
