/*
 * Holds seven ready-made Compose lambdas for chat-screen labels and the bodies they render, each
 * one themed Text. Every static ComposableLambda is created once when the class loads, from a
 * fixed key and a dispatcher object. The public methods such as cancelButton pass their arguments
 * unchanged to private bodies of the same name. Each body checks the Compose change flags, emits a
 * trace event when tracing is on, reads a string, a color and a font, and draws the text, or else
 * skips its group. The five row-scoped variants take a RowScope receiver, the other two only a
 * Composer.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import zion.internal.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravirel.app.R;
import kotlin.Unit;

public abstract class ChatScreenComposables {

    /**
     * The key given to composableLambdaInstance is the same number the matching body passes to
     * traceEventStart, so the two must be changed together. The false argument is the lambda's
     * tracked flag.
     */
    public static final ComposableLambda emptyMonoTextLambda
            = ComposableLambdaKt.composableLambdaInstance(1006888204,
            false,
            new ComposableFunctionSwitch(11));

    /**
     * Row-scoped lambdas wrap a ComposableLambdaDispatcher, while emptyMonoTextLambda and
     * renamePlaceholderLambda wrap a ComposableFunctionSwitch. Each dispatcher gets its own
     * integer argument, from 11 to 15.
     */
    public static final ComposableLambda cancelButtonLambda
            = ComposableLambdaKt.composableLambdaInstance(-1489447982,
            false,
            new ComposableLambdaDispatcher(11));

    public static final ComposableLambda rejectButtonLambda
            = ComposableLambdaKt.composableLambdaInstance(-1608081285,
            false,
            new ComposableLambdaDispatcher(12));

    public static final ComposableLambda renamePlaceholderLambda
            = ComposableLambdaKt.composableLambdaInstance(1824481256,
            false,
            new ComposableFunctionSwitch(12));

    public static final ComposableLambda deleteButtonLambda
            = ComposableLambdaKt.composableLambdaInstance(1098182597,
            false,
            new ComposableLambdaDispatcher(13));

    public static final ComposableLambda replyBarClearLambda
            = ComposableLambdaKt.composableLambdaInstance(-987911666,
            false,
            new ComposableLambdaDispatcher(14));

    public static final ComposableLambda officialDismissLambda
            = ComposableLambdaKt.composableLambdaInstance(-1730867274,
            false,
            new ComposableLambdaDispatcher(15));

    /**
     * These wrappers add nothing but an entry point. The composer and flags reach the private body
     * untouched.
     */
    public static Unit renamePlaceholder(Composer composer, int flags) {
        return renamePlaceholderBody(composer, flags);
    }
    public static Unit replyBarClear(RowScope rowScope, Composer composer, int flags) {
        return replyBarClearBody(rowScope, composer, flags);
    }

    public static Unit cancelButton(RowScope rowScope, Composer composer, int flags) {
        return cancelButtonBody(rowScope, composer, flags);
    }
    public static Unit emptyMonoText(Composer composer, int flags) {
        return emptyMonoTextBody(composer, flags);
    }
    public static Unit rejectButton(RowScope rowScope, Composer composer, final int flags) {
        return rejectButtonBody(rowScope, composer, flags);
    }

    public static Unit deleteButton(RowScope rowScope, Composer composer, int flags) {
        return deleteButtonBody(rowScope, composer, flags);
    }
    public static Unit officialDismiss(RowScope rowScope, Composer composer, int flags) {
        return officialDismissBody(rowScope, composer, flags);
    }

    /**
     * Only three of the seven lambdas have getters. The rest are read through their public fields.
     */
    public static ComposableLambda getOfficialDismissLambda() {
        return officialDismissLambda;
    }

    public static ComposableLambda getReplyBarClearLambda() {
        return replyBarClearLambda;
    }

    public static ComposableLambda getDeleteButtonLambda() {
        return deleteButtonLambda;
    }

    private static final Unit emptyMonoTextBody(final Composer composer, final int flags) {
        // A value of 2 for flags & 3 means the caller reports no change and no forced run, so the
        // composer may skip. Bit 0, passed as flags & 1, forces execution.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            // The start and end trace calls are both guarded by isTraceInProgress, so they stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1006888204, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$1006888204.<anonymous> (ChatScreen.kt:240)");
            }

            final MatrixColors instance = MatrixColors.INSTANCE;
            // The 6 passed to each MatrixColors getter is that call's own changed-flags argument.
            final FontFamily mono = instance.getMono(composer, 6);
            final long sp = TextUnitKt.getSp(12);
            // Draws an empty string at 12 sp in the dim color and mono font. In 24582 the extra 6
            // over the usual 24576 flags the constant "" text argument, and 261994 marks which
            // parameters keep their defaults.
            TextKt.Text_Nvy7gAk("", null, instance.getDim(composer, 6), null, sp, null, null, mono, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // skipToGroupEnd jumps over everything the body would have emitted, so the composition
            // stays aligned when nothing is drawn.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Same shape as the other row bodies, but it uses the error color at 11 sp with the theme font
     * from zionFont.
     */
    private static final Unit deleteButtonBody(final RowScope rowScope, final Composer composer, final int flags) {
        // The row variants test flags & 17 instead. 16 alone, meaning nothing changed, lets the
        // composer skip, while bit 0 forces a run.
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1098182597, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$1098182597.<anonymous> (ChatScreen.kt:1351)");
            }

            final String stringResourceFormatArgs = StringResources_androidKt.stringResource(R.string.button_delete, composer, 0);
            final long error = MatrixColors.INSTANCE.getError(composer, 6);
            final FontFamily zionFont = ZionThemeExtensionsKt.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResourceFormatArgs, null, error, null, TextUnitKt.getSp(11), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Unlike the others it passes 0L as the font size, so its default mask is 262010, which is
     * 261994 plus 16. That extra bit marks the size argument as defaulted, and the changed flags
     * are 0.
     */
    private static final Unit renamePlaceholderBody(final Composer composer, final int flags) {
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1824481256, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$1824481256.<anonymous> (ChatScreen.kt:1037)");
            }

            final String stringResourceFormatArgs = StringResources_androidKt.stringResource(R.string.dialog_rename_contact_placeholder, composer, 0);
            final MatrixColors instance = MatrixColors.INSTANCE;
            final FontFamily mono = instance.getMono(composer, 6);
            TextKt.Text_Nvy7gAk(stringResourceFormatArgs, null, instance.getDim(composer, 6), null, 0L, null, null, mono, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262010);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Draws the cancel string in the dim color at 10 sp with the theme font. It shares its size
     * with the reject label and differs only in text and color.
     */
    private static final Unit cancelButtonBody(final RowScope rowScope, final Composer composer, final int flags) {
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1489447982, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$-1489447982.<anonymous> (ChatScreen.kt:372)");
            }

            final String stringResourceFormatArgs = StringResources_androidKt.stringResource(R.string.button_cancel, composer, 0);
            final long dim = MatrixColors.INSTANCE.getDim(composer, 6);
            final FontFamily zionFont = ZionThemeExtensionsKt.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResourceFormatArgs, null, dim, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Uses the temp_chat_reject string in the error color at 10 sp with the theme font.
     */
    private static final Unit rejectButtonBody(final RowScope rowScope, final Composer composer, final int flags) {
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1608081285, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$-1608081285.<anonymous> (ChatScreen.kt:377)");
            }

            final String stringResourceFormatArgs = StringResources_androidKt.stringResource(R.string.temp_chat_reject, composer, 0);
            final long error = MatrixColors.INSTANCE.getError(composer, 6);
            final FontFamily zionFont = ZionThemeExtensionsKt.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResourceFormatArgs, null, error, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * Draws the official-channel dismiss string in MatrixColors' blocked color at 12 sp.
     */
    private static final Unit officialDismissBody(final RowScope rowScope, final Composer composer, final int flags) {
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1730867274, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$-1730867274.<anonymous> (ChatScreen.kt:1482)");
            }

            final String stringResourceFormatArgs = StringResources_androidKt.stringResource(R.string.official_channel_dismiss_action, composer, 0);
            final long blocked = MatrixColors.INSTANCE.getBlocked(composer, 6);
            final FontFamily zionFont = ZionThemeExtensionsKt.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResourceFormatArgs, null, blocked, null, TextUnitKt.getSp(12), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }

    /**
     * The only row body that takes its font from MatrixColors.getMono rather than zionFont. It
     * draws in the dim color at 12 sp.
     */
    private static final Unit replyBarClearBody(final RowScope rowScope, final Composer composer, final int flags) {
        if (composer.shouldExecute((flags & 17) != 16, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-987911666, flags, -1, "com.bravirel.app.ui.screens.ComposableSingletons$ChatScreenKt.lambda$-987911666.<anonymous> (ChatScreen.kt:1460)");
            }

            final String stringResourceFormatArgs = StringResources_androidKt.stringResource(R.string.reply_bar_clear, composer, 0);
            final MatrixColors instance = MatrixColors.INSTANCE;
            final long dim = instance.getDim(composer, 6);
            final FontFamily mono = instance.getMono(composer, 6);
            TextKt.Text_Nvy7gAk(stringResourceFormatArgs, null, dim, null, TextUnitKt.getSp(12), null, null, mono, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
