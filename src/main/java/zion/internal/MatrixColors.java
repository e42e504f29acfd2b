/*
 * Composable accessors that return colours and a font from the active Zion theme, so callers
 * follow theme changes instead of holding fixed values. Every getter has the same shape. If
 * Compose tracing is running, it opens a trace event with its own key, the caller's int and a
 * source label. It then reads one value from zionColors, or from zionFont in getMono, using the
 * passed Composer, and closes the trace event. Colours come back as packed long values, the form a
 * Compose Color takes. The int argument feeds only the trace call and never changes the returned
 * value.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontFamily;

public final class MatrixColors {
    /**
     * The class keeps no state, so this shared instance is only a receiver, and every call reads
     * fresh from the theme.
     */
    public static final MatrixColors INSTANCE = new MatrixColors();

    /**
     * Reads accent from zionColors with this Composer; passing a different i alters only the trace
     * event, never the colour.
     */
    public final long getAccent(Composer composer, int i) {
        // Tracing is checked first so that the event key and label are only sent while a trace is
        // being recorded.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1246997433, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-accent> (MatrixColors.kt:19)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getAccent();
        if (ComposerKt.isTraceInProgress()) {
            // Ends the event opened above; the value is held in j until now so that the event
            // covers the theme lookup.
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Background colour of the active theme, so a theme switch shows up on the next composition
     * that calls this.
     */
    public final long getBg(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(466779353, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-bg> (MatrixColors.kt:11)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getBg();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Panel background, read as a separate theme field rather than computed here from bg.
     */
    public final long getBgPanel(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1215259659, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-bgPanel> (MatrixColors.kt:17)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getBgPanel();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Colour for the blocked state, taken from its own accessor on the theme colours.
     */
    public final long getBlocked(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(371495141, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-blocked> (MatrixColors.kt:24)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getBlocked();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Dialog background comes from its own theme field, so dialogs can differ from bg and bgPanel.
     */
    public final long getDialogBg(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-762106727, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-dialogBg> (MatrixColors.kt:27)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getDialogBg();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Dim colour of the active theme, read on each call rather than cached in this object.
     */
    public final long getDim(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1671950365, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-dim> (MatrixColors.kt:15)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getDim();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * General divider colour; the header has its own value in getHeaderDivider.
     */
    public final long getDivider(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1495547327, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-divider> (MatrixColors.kt:26)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getDivider();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Regular error colour; the stronger variant is a separate field read by getErrorStrong.
     */
    public final long getError(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1838845213, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-error> (MatrixColors.kt:21)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getError();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Stronger error colour, read from its own accessor, not derived here from the regular error
     * colour.
     */
    public final long getErrorStrong(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2090323829, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-errorStrong> (MatrixColors.kt:22)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getErrorStrong();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Gold colour of the theme, returned as the same packed long form as every other colour here.
     */
    public final long getGold(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-83226119, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-gold> (MatrixColors.kt:16)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getGold();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Green colour of the active theme, read from zionColors on each call.
     */
    public final long getGreen(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1327629139, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-green> (MatrixColors.kt:12)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getGreen();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Dimmed green, read from its own accessor on the colours object, not computed here from
     * green.
     */
    public final long getGreenDim(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(422268825, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-greenDim> (MatrixColors.kt:13)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getGreenDim();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Divider colour for headers, independent of the one getDivider returns.
     */
    public final long getHeaderDivider(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1264549797, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-headerDivider> (MatrixColors.kt:33)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getHeaderDivider();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Colour for invite subtitles, taken straight from the theme colours.
     */
    public final long getInviteSubtitle(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-245693735, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-inviteSubtitle> (MatrixColors.kt:25)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getInviteSubtitle();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Link colour, read from the theme with the Composer passed in.
     */
    public final long getLink(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1134188999, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-link> (MatrixColors.kt:34)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getLink();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Unlike the colour getters, this returns a FontFamily from zionFont, so the theme decides the
     * font; the static mono field is always the platform monospace family instead.
     */
    public final FontFamily getMono(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1485116193, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-mono> (MatrixColors.kt:18)");
        }
        FontFamily font = ZionThemeExtensionsKt.zionFont(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return font;
    }

    /**
     * Notification colour of the active theme.
     */
    public final long getNotification(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1791357479, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-notification> (MatrixColors.kt:36)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getNotification();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Colour for content on the primary colour, read from its own theme field.
     */
    public final long getOnPrimary(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1057768941, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-onPrimary> (MatrixColors.kt:20)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getOnPrimary();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Colour for read check marks, taken from the theme colours.
     */
    public final long getReadCheck(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1758335409, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-readCheck> (MatrixColors.kt:35)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getReadCheck();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Background of the reply bar, a separate field from the other backgrounds.
     */
    public final long getReplyBarBg(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-724706247, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-replyBarBg> (MatrixColors.kt:29)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getReplyBarBg();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Background for selected items, read fresh from the theme on each call.
     */
    public final long getSelectedBg(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1487476487, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-selectedBg> (MatrixColors.kt:28)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getSelectedBg();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Badge fill for unread counts; its text colour is a separate field, so contrast depends on
     * the theme.
     */
    public final long getUnreadBadge(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-947103371, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-unreadBadge> (MatrixColors.kt:31)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getUnreadBadge();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Text colour for the unread badge, read independently of the badge fill.
     */
    public final long getUnreadBadgeText(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(303612815, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-unreadBadgeText> (MatrixColors.kt:32)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getUnreadBadgeText();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Highlight colour for unread items, taken from the active theme colours.
     */
    public final long getUnreadHighlight(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2135460841, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-unreadHighlight> (MatrixColors.kt:30)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getUnreadHighlight();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Warning colour, read from zionColors with the caller's Composer.
     */
    public final long getWarning(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1184613445, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-warning> (MatrixColors.kt:23)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getWarning();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * Even white comes from the theme rather than a constant, so a theme may give it any value.
     */
    public final long getWhite(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(280582687, i, -1, "com.bravirel.app.ui.theme.MatrixColors.<get-white> (MatrixColors.kt:14)");
        }
        long j = ZionThemeExtensionsKt.zionColors(composer, 0).getWhite();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return j;
    }

    /**
     * The monospace family, for Kotlin callers that need the Matrix font outside a Composer
     * call.
     */
    public static final FontFamily mono = FontFamily.Companion.getMonospace();
}
