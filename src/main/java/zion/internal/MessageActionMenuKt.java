/*
 * Shows a bottom sheet of actions for one chat message: copy, forward, reply and delete, then a
 * cancel button. MessageActionMenuSheet computes change flags, reads the context, clipboard and
 * theme colors, picks a subtitle from the message preview, and hands a remembered content lambda
 * to ZionBottomSheet. That lambda runs MessageActionMenuSheetContent, which builds the header and
 * one row per action. Each row's click handler is remembered, so it is rebuilt only when its
 * captured inputs change, and every handler captures onDismiss along with the row's own inputs.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.bravirel.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public abstract class MessageActionMenuKt {
    public static final void MessageActionMenuSheet(ZionMessage message, Function0 onDismiss, Function0 onForward, Function0 onReply, Function0 onDelete, Composer composer, int i) {
        int dirty;
        // The group key must stay the same on every composition, so the runtime can match this
        // group to its stored slots.
        Composer startedComposer = composer.startRestartGroup(-102900348);
        // Each parameter has a 3-bit slot in the flags: mask 6 for message, 48 for onDismiss, then
        // 384, 3072 and 24576. When the caller left a slot empty, the Composer is asked, and the
        // higher bit is set if the value changed and the lower one if not. Example: a changed
        // message sets 4, and an unchanged onDismiss sets 16.
        if ((i & 6) == 0) {
            if (startedComposer.changedInstance(message)) {
                dirty = 4;
            } else {
                dirty = 2;
            }
            dirty |= i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            if (startedComposer.changedInstance(onDismiss)) {
                dirty |= 32;
            } else {
                dirty |= 16;
            }
        }
        if ((i & 384) == 0) {
            if (startedComposer.changedInstance(onForward)) {
                dirty |= 256;
            } else {
                dirty |= 128;
            }
        }
        if ((i & 3072) == 0) {
            if (startedComposer.changedInstance(onReply)) {
                dirty |= 2048;
            } else {
                dirty |= 1024;
            }
        }
        if ((i & 24576) == 0) {
            if (startedComposer.changedInstance(onDelete)) {
                dirty |= 16384;
            } else {
                dirty |= 8192;
            }
        }
        // 9363 masks bit 0 plus the two bits of every slot. 9362 is the pattern where every
        // parameter reported unchanged and bit 0 is clear, and only that pattern lets the body be
        // skipped.
        if (startedComposer.shouldExecute((dirty & 9363) != 9362, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-102900348, dirty, -1, "com.bravirel.app.ui.chat.MessageActionMenuSheet (MessageActionMenu.kt:35)");
            }
            Context context = startedComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            ClipboardManager clipboardManager = startedComposer.consume(CompositionLocalsKt.getLocalClipboardManager());
            ZionColors zionColors = ZionThemeExtensionsKt.zionColors(startedComposer, 0);
            // The replace group wraps the conditional stringResource call, so whether the fallback
            // runs does not shift the slots of the calls that follow.
            startedComposer.startReplaceGroup(-102974199);
            String previewText = MediaUtils.previewText(context, message);
            // Fall back to the generic title when the message has no preview text
            if (StringUtils.isBlank(previewText)) {
                previewText = StringResources_androidKt.stringResource(R.string.dialog_message_title, startedComposer, 0);
            }
            startedComposer.endReplaceGroup();
            String subtitle = previewText;
            // The flags passed on move onDismiss's two bits down three places into the first slot
            // (32 to 4, 16 to 2) and set 48 for the content lambda. The subtitle, colors, context
            // and clipboard reach the content through the lambda's captures, not as arguments.
            ZionSheetKt.ZionBottomSheet(onDismiss, (Function3) ComposableLambdaKt.rememberComposableLambda(-1917523814, true,
                    (Function3) (columnScope, contentComposer, changed) -> MessageActionMenuSheetContent(subtitle, zionColors, message, clipboardManager, context, onDismiss, onForward, onReply, onDelete,
                            (ColumnScope) columnScope, (Composer) contentComposer, (Integer) changed), startedComposer, 54), startedComposer, ((dirty >> 3) & 14) | 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed and no run was forced, so the runtime keeps the previous output of
            // this group.
            startedComposer.skipToGroupEnd();
        }
        ScopeUpdateScope updateScope = startedComposer.endRestartGroup();
        if (updateScope != null) {
            // The runtime receives a MessageActionMenuSheetRecompose built from the same arguments
            // and the caller's original flags i, not dirty, for when this scope must run again.
            updateScope.updateScope(new MessageActionMenuSheetRecompose(message, onDismiss, onForward, onReply, onDelete, i));
        }
    }

    private static final Unit MessageActionMenuSheetContent(String subtitle, ZionColors zionColors, ZionMessage message, ClipboardManager clipboardManager,
            Context context, Function0 onDismiss, Function0 onForward, Function0 onReply, Function0 onDelete, ColumnScope columnScope, Composer composer, int changed) {
        // The body runs unless the flags equal the unchanged pattern 16 with bit 0 clear.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1917523814, changed, -1, "com.bravirel.app.ui.chat.MessageActionMenuSheet.<anonymous> (MessageActionMenu.kt:44)");
            }
            ZionSheetKt.ZionSheetHeader_FNF3uiM(StringResources_androidKt.stringResource(R.string.dialog_message_title, composer, 0), subtitle, 0L, composer, 0, 4);
            ZionSheetKt.ZionSheetDivider(composer, 0);

            String copyIcon = StringResources_androidKt.stringResource(R.string.message_action_copy_icon, composer, 0);
            String copyLabel = StringResources_androidKt.stringResource(R.string.message_action_copy, composer, 0);
            long copyColor = zionColors.getPrimary();
            // The non-short-circuit | makes every changed call run on every pass, because each
            // call compares against and updates its own stored slot; with || later slots would go
            // stale.
            boolean copyInputsChanged = composer.changedInstance(message) | composer.changedInstance(clipboardManager)
                    | composer.changedInstance(context) | composer.changed(onDismiss);
            // rememberedValue reads slots by position, so the copy, forward, reply and delete
            // blocks must keep this order on every pass. Composer.Companion.getEmpty marks a slot
            // that is not yet filled on the first pass.
            Object copyAction = composer.rememberedValue();
            if (copyInputsChanged || copyAction == Composer.Companion.getEmpty()) {
                // The copy handler captures the message, clipboard, context and onDismiss, so all
                // four are in its change test.
                copyAction = new MessageCopyLambda(message, clipboardManager, context, onDismiss, 7);
                composer.updateRememberedValue(copyAction);
            }
            ZionSheetKt.ZionSheetActionRow_T042LqI(copyLabel, (Function0) copyAction, copyColor, copyIcon, false, composer, 0, 16);

            String forwardIcon = StringResources_androidKt.stringResource(R.string.message_action_forward_icon, composer, 0);
            String forwardLabel = StringResources_androidKt.stringResource(R.string.message_action_forward, composer, 0);
            long forwardColor = zionColors.getSecondaryAccent();
            boolean forwardInputsChanged = composer.changed(onDismiss) | composer.changed(onForward);
            Object forwardAction = composer.rememberedValue();
            if (forwardInputsChanged || forwardAction == Composer.Companion.getEmpty()) {
                // Forward, reply and delete each build a CallbackPairLambda over onDismiss and
                // their own callback, with a different kind number for each action (18, 19, 20).
                forwardAction = new CallbackPairLambda(onDismiss, onForward, 18);
                composer.updateRememberedValue(forwardAction);
            }
            ZionSheetKt.ZionSheetActionRow_T042LqI(forwardLabel, (Function0) forwardAction, forwardColor, forwardIcon, false, composer, 0, 16);

            String replyIcon = StringResources_androidKt.stringResource(R.string.message_action_reply_icon, composer, 0);
            String replyLabel = StringResources_androidKt.stringResource(R.string.message_action_reply, composer, 0);
            long replyColor = zionColors.getPrimary();
            boolean replyInputsChanged = composer.changed(onDismiss) | composer.changed(onReply);
            Object replyAction = composer.rememberedValue();
            if (replyInputsChanged || replyAction == Composer.Companion.getEmpty()) {
                replyAction = new CallbackPairLambda(onDismiss, onReply, 19);
                composer.updateRememberedValue(replyAction);
            }
            ZionSheetKt.ZionSheetActionRow_T042LqI(replyLabel, (Function0) replyAction, replyColor, replyIcon, false, composer, 0, 16);

            Modifier.Companion companion = Modifier.Companion;
            ColumnSpacing.addSpacer(10.0F, 6, composer, companion);
            ZionSheetKt.ZionSheetDivider(composer, 0);

            String deleteIcon = StringResources_androidKt.stringResource(R.string.message_action_delete_icon, composer, 0);
            String deleteLabel = StringResources_androidKt.stringResource(R.string.message_action_delete, composer, 0);
            // Delete uses the danger color, and a spacer and divider set it apart from the other
            // actions.
            long deleteColor = zionColors.getDanger();
            boolean deleteInputsChanged = composer.changed(onDismiss) | composer.changed(onDelete);
            Object deleteAction = composer.rememberedValue();
            if (deleteInputsChanged || deleteAction == Composer.Companion.getEmpty()) {
                deleteAction = new CallbackPairLambda(onDismiss, onDelete, 20);
                composer.updateRememberedValue(deleteAction);
            }
            ZionSheetKt.ZionSheetActionRow_T042LqI(deleteLabel, (Function0) deleteAction, deleteColor, deleteIcon, false, composer, 0, 16);

            ColumnSpacing.addSpacer(16.0F, 6, composer, companion);
            // The cancel button gets onDismiss directly, with no remembered wrapper.
            ZionSheetKt.ZionSheetCancelButton(onDismiss, null, composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
