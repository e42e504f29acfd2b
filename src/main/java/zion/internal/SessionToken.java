/*
 * Holds a session token with a timestamp and an app version. It is parsed either from a JSON
 * object with token, appVersion and timestamp keys or from a bare token string.
 */
package zion.internal;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionToken {
    public final String appVersion;
    public final long timestamp;
    public final String token;

    public SessionToken(String token, long timestamp, String appVersion) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    public static SessionToken parse(String raw) {
        // A null or empty input yields null.
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        // Only input starting with "{" is treated as JSON. Malformed JSON or any missing key
        // returns null instead of falling back to the raw string.
        if (raw.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(raw);
                String token = json.getString("token");
                String appVersion = json.getString("appVersion");
                return new SessionToken(token, json.getLong("timestamp"), appVersion);
            } catch (JSONException e) {
                String message = e.toString();
                return null;
            }
        }
        // Any other text becomes the token itself, with timestamp 0 and no app version.
        return new SessionToken(raw, 0L, null);
    }
}
