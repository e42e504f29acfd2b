package zion.internal

import androidx.compose.ui.graphics.Color

/**
 * The colour set of one theme, in the positional order the theme specs list it; Java reads each
 * colour as an ARGB long through its getter.
 */
class ZionColors(
    /** background (screen fill) */
    @get:JvmName("getBackground") val background: Color,
    /** panels and bars */
    @get:JvmName("getSurface") val surface: Color,
    /** raised panels */
    @get:JvmName("getSurfaceVariant") val surfaceVariant: Color,
    /** cards and list rows */
    @get:JvmName("getCard") val card: Color,
    /** main accent: buttons, titles, active marks */
    @get:JvmName("getPrimary") val primary: Color,
    /** content drawn on primary */
    @get:JvmName("getOnPrimary") val onPrimary: Color,
    /** main text */
    @get:JvmName("getText") val text: Color,
    /** secondary text */
    @get:JvmName("getTextSecondary") val textSecondary: Color,
    /** muted text and hints */
    @get:JvmName("getTextMuted") val textMuted: Color,
    /** thin borders */
    @get:JvmName("getBorder") val border: Color,
    /** second accent */
    @get:JvmName("getSecondaryAccent") val secondaryAccent: Color,
    /** highlight accent */
    @get:JvmName("getAccent") val accent: Color,
    /** gold marks */
    @get:JvmName("getGold") val gold: Color,
    /** errors */
    @get:JvmName("getError") val error: Color,
    /** strong errors */
    @get:JvmName("getErrorStrong") val errorStrong: Color,
    /** warnings */
    @get:JvmName("getWarning") val warning: Color,
    /** blocked contacts */
    @get:JvmName("getBlocked") val blocked: Color,
    /** dimmed labels and disabled content */
    @get:JvmName("getDim") val dim: Color,
    /** list dividers */
    @get:JvmName("getDivider") val divider: Color,
    /** menus and popups */
    @get:JvmName("getMenuBackground") val menuBackground: Color,
    /** dialogs */
    @get:JvmName("getDialogBg") val dialogBg: Color,
    /** selected rows */
    @get:JvmName("getSelectedBg") val selectedBg: Color,
    /** reply bar */
    @get:JvmName("getReplyBarBg") val replyBarBg: Color,
    /** unread row highlight */
    @get:JvmName("getUnreadHighlight") val unreadHighlight: Color,
    /** unread badge fill */
    @get:JvmName("getUnreadBadge") val unreadBadge: Color,
    /** unread badge text */
    @get:JvmName("getUnreadBadgeText") val unreadBadgeText: Color,
    /** incoming bubble fill */
    @get:JvmName("getIncomingBubble") val incomingBubble: Color,
    /** incoming bubble border */
    @get:JvmName("getIncomingBubbleBorder") val incomingBubbleBorder: Color,
    /** outgoing bubble fill */
    @get:JvmName("getOutgoingBubble") val outgoingBubble: Color,
    /** outgoing bubble border */
    @get:JvmName("getOutgoingBubbleBorder") val outgoingBubbleBorder: Color,
    /** incoming bubble text */
    @get:JvmName("getIncomingBubbleText") val incomingBubbleText: Color,
    /** outgoing bubble text */
    @get:JvmName("getOutgoingBubbleText") val outgoingBubbleText: Color,
    /** message times */
    @get:JvmName("getTimestamp") val timestamp: Color,
    /** links */
    @get:JvmName("getLink") val link: Color,
    /** read marks */
    @get:JvmName("getReadCheck") val readCheck: Color,
    /** notification marks */
    @get:JvmName("getNotification") val notification: Color,
    /** input fields */
    @get:JvmName("getInputBackground") val inputBackground: Color,
    /** input field borders */
    @get:JvmName("getInputBorder") val inputBorder: Color,
    /** header icons */
    @get:JvmName("getIcon") val icon: Color,
    /** floating button */
    @get:JvmName("getFab") val fab: Color,
    /** content on the floating button */
    @get:JvmName("getOnFab") val onFab: Color,
    /** avatar fill */
    @get:JvmName("getAvatarBackground") val avatarBackground: Color,
    /** avatar initials */
    @get:JvmName("getAvatarText") val avatarText: Color,
    /** avatar border */
    @get:JvmName("getAvatarBorder") val avatarBorder: Color,
    /** invite subtitles */
    @get:JvmName("getInviteSubtitle") val inviteSubtitle: Color,
    /** sender names in groups */
    @get:JvmName("getSenderAccent") val senderAccent: Color,
    /** online dot */
    @get:JvmName("getOnlineDot") val onlineDot: Color,
    /** header bar */
    @get:JvmName("getHeader") val header: Color,
    /** line under the header */
    @get:JvmName("getHeaderDivider") val headerDivider: Color,
    /** search field */
    @get:JvmName("getSearchBackground") val searchBackground: Color,
    /** chips and selected tabs */
    @get:JvmName("getChipBackground") val chipBackground: Color,
    /** outlines and grid lines */
    @get:JvmName("getOutline") val outline: Color,
) {
    /** Same as [background]. */
    val bg: Color @JvmName("getBg") get() = background
    /** Same as [surface]. */
    val bgPanel: Color @JvmName("getBgPanel") get() = surface
    /** Same as [primary]. */
    val green: Color @JvmName("getGreen") get() = primary
    /** Same as [textSecondary]. */
    val greenDim: Color @JvmName("getGreenDim") get() = textSecondary
    /** Same as [text]. */
    val white: Color @JvmName("getWhite") get() = text
    /** Same as [text]. */
    val foreground: Color @JvmName("getForeground") get() = text
    /** Same as [dim]. */
    val foregroundDim: Color @JvmName("getForegroundDim") get() = dim
    /** Same as [textSecondary]: neutral labels such as cancel. */
    val neutral: Color @JvmName("getNeutral") get() = textSecondary
    /** Same as [error]. */
    val danger: Color @JvmName("getDanger") get() = error
    /** Same as [textMuted]. */
    val mutedText: Color @JvmName("getMutedText") get() = textMuted
    /** Same as [textMuted]. */
    val muted: Color @JvmName("getMuted") get() = textMuted
    /** Same as [outgoingBubble]. */
    val bubble: Color @JvmName("getBubble") get() = outgoingBubble
    /** Same as [primary]: sheet titles. */
    val titleColor: Color @JvmName("getTitleColor") get() = primary
    /** Same as [text]. */
    val bodyColor: Color @JvmName("getBodyColor") get() = text
    /** Same as [textMuted]. */
    val mutedColor: Color @JvmName("getMutedColor") get() = textMuted
    /** Same as [textMuted]: empty-list placeholders. */
    val emptyColor: Color @JvmName("getEmptyColor") get() = textMuted
    /** Same as [textSecondary]. */
    val subtitleColor: Color @JvmName("getSubtitleColor") get() = textSecondary
    /** Same as [text]: names in lists. */
    val nameColor: Color @JvmName("getNameColor") get() = text
    /** Same as [text]. */
    val textColor: Color @JvmName("getTextColor") get() = text
    /** Same as [textSecondary]: a group member's status. */
    val memberColor: Color @JvmName("getMemberColor") get() = textSecondary
    /** Same as [inviteSubtitle]: the status of a member still invited. */
    val pendingColor: Color @JvmName("getPendingColor") get() = inviteSubtitle
    /** Same as [accent]. */
    val accentColor: Color @JvmName("getAccentColor") get() = accent
    /** Same as [primary]: text buttons of a row. */
    val actionColor: Color @JvmName("getActionColor") get() = primary
    /** Same as [link]: the details row of the group menu. */
    val info: Color @JvmName("getInfo") get() = link
    /** Same as [text]: sheet body text. */
    val bodyText: Color @JvmName("getBodyText") get() = text
    /** Same as [text]: text on the sending overlay's panel. */
    val onSurface: Color @JvmName("getOnSurface") get() = text
    /** Same as [divider]: the unfilled track of a progress bar. */
    val track: Color @JvmName("getTrack") get() = divider
    /** Same as [textMuted]: hints and search prompts. */
    val hintColor: Color @JvmName("getHintColor") get() = textMuted
    /** Same as [text]: a search result's name. */
    val textPrimary: Color @JvmName("getTextPrimary") get() = text
    /** Same as [accent]: a search result's matching message. */
    val statusText: Color @JvmName("getStatusText") get() = accent

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZionColors) return false
        return all() == other.all()
    }

    override fun hashCode(): Int = all().hashCode()

    override fun toString(): String = "ZionColors(" + all().joinToString() + ")"

    private fun all(): List<Color> = listOf(
        background,
        surface,
        surfaceVariant,
        card,
        primary,
        onPrimary,
        text,
        textSecondary,
        textMuted,
        border,
        secondaryAccent,
        accent,
        gold,
        error,
        errorStrong,
        warning,
        blocked,
        dim,
        divider,
        menuBackground,
        dialogBg,
        selectedBg,
        replyBarBg,
        unreadHighlight,
        unreadBadge,
        unreadBadgeText,
        incomingBubble,
        incomingBubbleBorder,
        outgoingBubble,
        outgoingBubbleBorder,
        incomingBubbleText,
        outgoingBubbleText,
        timestamp,
        link,
        readCheck,
        notification,
        inputBackground,
        inputBorder,
        icon,
        fab,
        onFab,
        avatarBackground,
        avatarText,
        avatarBorder,
        inviteSubtitle,
        senderAccent,
        onlineDot,
        header,
        headerDivider,
        searchBackground,
        chipBackground,
        outline,
    )
}
