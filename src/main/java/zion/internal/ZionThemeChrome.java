/*
 * Immutable value bundling a background style, a bubble style and seven boolean switches. toString
 * also prints showE2eBanner and showSectionDividers. Those two are not fields and are always true,
 * so they enter hashCode as constants but never affect equals.
 */
package zion.internal;

/**
 * Theme-specific chrome flags controlling optional UI elements.
 */
public final class ZionThemeChrome {
    public final BackgroundStyle backgroundVeil;
    public final BubbleStyle messageStyle;
    public final boolean showAvatars;
    /**
     * Only showFab has a getter; the other fields are read directly.
     */
    public final boolean getShowFab() {
        return this.showFab;
    }
    public final boolean showFab;
    public final boolean showBottomNav;
    public final boolean useBracketLabels;
    public final boolean usePeerPrefix;
    public final boolean useSectionSlashPrefix;
    public final boolean showProfileSubheader;

    public ZionThemeChrome(BackgroundStyle backgroundVeil, BubbleStyle messageStyle, boolean showAvatars, boolean showFab, boolean showBottomNav, boolean useBracketLabels, boolean usePeerPrefix, boolean useSectionSlashPrefix, boolean showProfileSubheader) {
        this.backgroundVeil = backgroundVeil;
        this.messageStyle = messageStyle;
        this.showAvatars = showAvatars;
        this.showFab = showFab;
        this.showBottomNav = showBottomNav;
        this.useBracketLabels = useBracketLabels;
        this.usePeerPrefix = usePeerPrefix;
        this.useSectionSlashPrefix = useSectionSlashPrefix;
        this.showProfileSubheader = showProfileSubheader;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ZionThemeChrome)) {
            return false;
        }
        ZionThemeChrome that = (ZionThemeChrome) other;
        // Both styles are compared with ==, so two distinct style objects that are equal by value
        // make the chromes unequal.
        return backgroundVeil == that.backgroundVeil && messageStyle == that.messageStyle && showAvatars == that.showAvatars
                && showFab == that.showFab && showBottomNav == that.showBottomNav && useBracketLabels == that.useBracketLabels
                && usePeerPrefix == that.usePeerPrefix && useSectionSlashPrefix == that.useSectionSlashPrefix
                && showProfileSubheader == that.showProfileSubheader;
    }

    @Override
    public final int hashCode() {
        // backgroundVeil and messageStyle must not be null, or hashCode throws a
        // NullPointerException.
        int result = backgroundVeil.hashCode() * 31;
        // Folds the fields in constructor order with multiplier 31. A constant true is inserted
        // after showBottomNav and after useSectionSlashPrefix for the two fixed flags, matching
        // their places in toString.
        int combined = Formatter.combine(Formatter.combine(Formatter.combine(Formatter.combine(Formatter.combine(
                Formatter.combine(Formatter.combine(Formatter.combine((messageStyle.hashCode() + result) * 31, 31,
                showAvatars), 31, showFab), 31, showBottomNav), 31, true), 31, useBracketLabels), 31, usePeerPrefix), 31,
                useSectionSlashPrefix), 31, true);
        return Boolean.hashCode(showProfileSubheader) + combined;
    }

    @Override
    public final String toString() {
        return "ZionThemeChrome(backgroundVeil=" + backgroundVeil + ", messageStyle=" + messageStyle + ", showAvatars="
                + showAvatars + ", showFab=" + showFab + ", showBottomNav=" + showBottomNav
                + ", showE2eBanner=true, useBracketLabels=" + useBracketLabels + ", usePeerPrefix=" + usePeerPrefix
                + ", useSectionSlashPrefix=" + useSectionSlashPrefix + ", showSectionDividers=true, showProfileSubheader="
                + showProfileSubheader + ")";
    }
}
