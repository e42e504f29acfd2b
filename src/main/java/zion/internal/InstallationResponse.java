/*
 * Immutable value holding an installation record: URI, fid, refresh token, auth token and a
 * numeric response code. equals and hashCode cover every field and allow null in each, so equal
 * objects always hash equally. toString shows the code by name rather than by number.
 */
package zion.internal;

import java.util.Objects;

public final class InstallationResponse {
    public final String uri;
    public final String fid;
    public final String refreshToken;
    public final TokenResult authToken;
    /**
     * 0 means no code. toString shows 1 as OK, 2 as BAD_CONFIG, and every other value, including
     * 0, as null.
     */
    public final int responseCode;

    public InstallationResponse(String uri, String fid, String refreshToken,
                                TokenResult authToken, int responseCode) {
       this.uri = uri;
       this.fid = fid;
       this.refreshToken = refreshToken;
       this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InstallationResponse)) {
            return false;
        }
        InstallationResponse response = (InstallationResponse) obj;
        String uri = this.uri;
        // Each field is compared only after the earlier ones match; a null field equals only
        // another null field.
        if (uri != null ? uri.equals(response.uri) : response.uri == null) {
            String fid = this.fid;
            if (fid != null ? fid.equals(response.fid) : response.fid == null) {
                String refreshToken = this.refreshToken;
                if (refreshToken != null ? refreshToken.equals(response.refreshToken) : response.refreshToken == null) {
                    TokenResult authToken = this.authToken;
                    if (authToken != null ? authToken.equals(response.authToken) : response.authToken == null) {
                        int code = this.responseCode;
                        int otherCode = response.responseCode;
                        // Code 0 counts as no code and equals only 0. Other codes are compared
                        // by value.
                        if (code == 0) {
                            return otherCode == 0;
                        }
                        return Objects.equals(code, otherCode);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String uri = this.uri;
        // Begins with the uri hash XOR 1000003. For each further field, the running value is XORed
        // with that field's hash and then multiplied by 1000003; a null field contributes 0.
        int hash1 = ((uri == null ? 0 : uri.hashCode()) ^ 1000003) * 1000003;
        String fid = this.fid;
        int hash2 = (hash1 ^ (fid == null ? 0 : fid.hashCode())) * 1000003;
        String refreshToken = this.refreshToken;
        int hash3 = (hash2 ^ (refreshToken == null ? 0 : refreshToken.hashCode())) * 1000003;
        TokenResult authToken = this.authToken;
        int hash4 = (hash3 ^ (authToken == null ? 0 : authToken.hashCode())) * 1000003;
        int code = this.responseCode;
        // Code 0 contributes nothing, and Integer.hashCode of any other code is the code itself,
        // so the last step XORs the code in with no final multiply.
        return (code != 0 ? Integer.hashCode(code) : 0) ^ hash4;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InstallationResponse{uri=");
        sb.append(this.uri);
        sb.append(", fid=");
        sb.append(this.fid);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", responseCode=");
        int code = this.responseCode;
        sb.append(code != 1 ? code != 2 ? "null" : "BAD_CONFIG" : "OK");
        sb.append("}");
        return sb.toString();
    }
}
