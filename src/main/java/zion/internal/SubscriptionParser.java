/*
 * Turns a subscription JSON object into a SubscriptionStatus, filling a missing phase from the
 * boolean flags and dropping timestamps that are zero or negative.
 */
package zion.internal;

import org.json.JSONObject;

public final class SubscriptionParser {
    public static SubscriptionStatus parse(JSONObject json) {
        // A null object yields null rather than a default status.
        if (json == null) {
            return null;
        }
        String phase = ContactNames.optString("phase", json, "");
        if (StringUtils.isBlank(phase)) {
            // For a blank phase, the result is "blocked" only when neither indefinite nor active
            // is true and expired is true; every other case gives "active". For example,
            // {"expired":true} gives "blocked".
            if (!json.optBoolean("indefinite", false) && !json.optBoolean("active", false)) {
                if (json.optBoolean("expired", false)) {
                    phase = "blocked";
                } else {
                    phase = "active";
                }
            } else {
                phase = "active";
            }
        }
        Long activeUntil = null;
        // Only present, non-null values count; a value of zero or less, or text that optLong reads
        // as 0, becomes null.
        Long graceEndsAt = (!json.has("graceEndsAt") || json.isNull("graceEndsAt")) ? null : Long.valueOf(json.optLong("graceEndsAt"));
        if (graceEndsAt != null) {
            long longValue = graceEndsAt.longValue();
            if (longValue <= 0) {
                graceEndsAt = null;
            } else {
                graceEndsAt = Long.valueOf(longValue);
            }
        } else {
            graceEndsAt = null;
        }
        Long graceSecondsLeft = (!json.has("graceSecondsLeft") || json.isNull("graceSecondsLeft")) ? null : Long.valueOf(json.optLong("graceSecondsLeft"));
        if (graceSecondsLeft != null) {
            long longValue2 = graceSecondsLeft.longValue();
            // Negative seconds are clamped to 0, so -30 becomes 0; zero itself is kept.
            if (longValue2 < 0) {
                longValue2 = 0;
            }
            graceSecondsLeft = Long.valueOf(longValue2);
        } else {
            graceSecondsLeft = null;
        }
        if (json.has("activeUntil") && !json.isNull("activeUntil")) {
            long optLong = json.optLong("activeUntil");
            // Same rule as graceEndsAt: zero or a negative value means there is no end time.
            if (optLong <= 0) {
                activeUntil = null;
            } else {
                activeUntil = Long.valueOf(optLong);
            }
        }
        // When the active key is absent, the flag follows the phase, so a derived "blocked" gives
        // false.
        boolean optBoolean = json.optBoolean("active", phase.equals("active"));
        boolean optBoolean2 = json.optBoolean("indefinite", false);
        String donateUrl = ContactNames.optString("donateUrl", json, "");
        // A blank donate URL is stored as null.
        if (StringUtils.isBlank(donateUrl)) {
            donateUrl = null;
        }
        return new SubscriptionStatus(phase, optBoolean, optBoolean2, graceEndsAt, graceSecondsLeft, activeUntil, donateUrl);
    }
}
