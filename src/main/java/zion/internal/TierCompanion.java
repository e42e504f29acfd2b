package zion.internal;

/**
 * The companion of ZionUserTier; its predefined tiers are ZionUserTier's static getters.
 */
public final class TierCompanion {
}
