package zion.internal;

import org.json.JSONObject;

public final class TierConstants {
    public static final int $stable = 0;
    public static final TierConstants INSTANCE = new TierConstants();
    private static final String KEY_COLOR = "tier_color";
    private static final String KEY_ID = "tier_id";
    private static final String KEY_ORDER = "tier_registration_order";
    private static final String KEY_SYMBOL = "tier_symbol";

    /**
     * The tier in a public-key reply, or null without a tier id; a missing symbol is empty and a
     * missing colour is the default.
     */
    public ZionUserTier parse(JSONObject json) {
        String id = json.optString(KEY_ID, "").trim();
        if (id.isEmpty()) {
            return null;
        }
        String color = json.optString(KEY_COLOR, "").trim();
        return new ZionUserTier(id, json.optString(KEY_SYMBOL, "").trim(), color.isEmpty() ? ZionUserTier.DEFAULT_COLOR : color);
    }
}
