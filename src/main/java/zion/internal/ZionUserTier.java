/*
 * Value describing a user's tier: an id, a display symbol and a colour string that may be null.
 * Four shared presets are provided, all using DEFAULT_COLOR. hasTier decides whether the id counts
 * as a real tier. equals, hashCode and toString cover all three fields.
 */
package zion.internal;

/**
 * Identifies the tier metadata for a Zion user.
 *
 * @property tierId the tier name
 * @property tierSymbol the display symbol for the tier
 * @property tierColor the hex color for the tier
 */
public final class ZionUserTier {
    public static final TierCompanion Companion = new TierCompanion();

    /**
     * Shared by all four presets below.
     */
    public static final String DEFAULT_COLOR = "#00C853";

    /**
     * Each preset is created once, and its getter returns the same instance every time, so ==
     * holds between repeated calls.
     */
    private static final ZionUserTier OFFICIAL = new ZionUserTier("OFFICIAL", "Z", DEFAULT_COLOR);
    private static final ZionUserTier ELITE = new ZionUserTier("FOUNDER_ELITE", "F", DEFAULT_COLOR);
    private static final ZionUserTier CROWN = new ZionUserTier("FOUNDER_CROWN", "\ud83d\udc51", DEFAULT_COLOR);
    private static final ZionUserTier DIAMOND = new ZionUserTier("FOUNDER_DIAMOND", "\ud83d\udc8e", DEFAULT_COLOR);

    private final String tierId;
    private final String tierSymbol;
    private final String tierColor;

    public ZionUserTier(String tierId, String tierSymbol, String tierColor) {
        // tierId and tierSymbol are null-checked. tierColor is not, and equals and hashCode allow
        // it to be null.
        tierId.getClass();
        tierSymbol.getClass();
        this.tierId = tierId;
        this.tierSymbol = tierSymbol;
        this.tierColor = tierColor;
    }

    public static final ZionUserTier getCrown() {
        return CROWN;
    }

    public static final ZionUserTier getDiamond() {
        return DIAMOND;
    }

    public static final ZionUserTier getElite() {
        return ELITE;
    }

    public static final ZionUserTier getOfficial() {
        return OFFICIAL;
    }

    public String getTierId() {
        return this.tierId;
    }

    public String getTierSymbol() {
        return this.tierSymbol;
    }

    public String getTierColor() {
        return this.tierColor;
    }

    public boolean hasTier() {
        // False when StringUtils.isBlank accepts the id or the id equals NONE ignoring case. For
        // example, "none" gives false and "FOUNDER_ELITE" gives true.
        return !StringUtils.isBlank(this.tierId) && !TextUtils2.equalsIgnoreCase(this.tierId, "NONE");
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ZionUserTier)) {
            return false;
        }
        ZionUserTier that = (ZionUserTier) other;
        if (!CoroutineUtils.areEqual(this.tierId, that.tierId)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.tierSymbol, that.tierSymbol)) {
            return false;
        }
        if (!CoroutineUtils.areEqual(this.tierColor, that.tierColor)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null tierColor contributes 0, matching the null-tolerant comparison in equals.
        return Formatter.combine(this.tierId.hashCode() * 31, 31, this.tierSymbol) + (this.tierColor == null ? 0 : this.tierColor.hashCode());
    }

    public String toString() {
        return ComposeNodeHelper.joinThree(PathBuilderHelper.newBuilderFive("ZionUserTier(tierId=", this.tierId, ", tierSymbol=", this.tierSymbol, ", tierColor="), this.tierColor, ")");
    }
}
