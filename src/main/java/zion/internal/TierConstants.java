package zion.internal;

public final class TierConstants {
    public static final int $stable = 0;
    public static final TierConstants INSTANCE = new TierConstants();
    private static final String KEY_COLOR = "tier_color";
    private static final String KEY_ID = "tier_id";
    private static final String KEY_ORDER = "tier_registration_order";
    private static final String KEY_SYMBOL = "tier_symbol";
}
