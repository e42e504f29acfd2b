/*
 * Hosts a chat draft input, built as a classic Android view, inside Compose and skips its body
 * when every argument is reported unchanged. Each of the nine arguments owns a three-bit slot in
 * the dirty mask. A slot is filled from the caller's changed bits or from the composer's own
 * comparison, and the slots decide whether the remembered view factory and updater are rebuilt.
 * Callbacks, the media flag and the theme mode go through updated states, so the remembered
 * objects read current values. A restart scope re-invokes the function when recomposition is
 * requested.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

public abstract class ChatDraftEditTextKt {
    public static final void ChatDraftEditText(String text, kotlin.jvm.functions.Function1 onSend, boolean enabled, String hint,
            boolean mediaEnabled, kotlin.jvm.functions.Function1 onAttachmentSelected, kotlin.jvm.functions.Function2 buttonContent,
            Modifier modifier, ThemeMode themeMode, Composer composer, int changed, int defaults) {
        // Throws NullPointerException at once for a null text, callback, hint or button content;
        // modifier and themeMode are not checked.
        text.getClass();
        onSend.getClass();
        hint.getClass();
        onAttachmentSelected.getClass();
        buttonContent.getClass();
        Composer group = composer.startRestartGroup(1759986630);
        int dirty;
        // A slot the caller left at zero becomes 4 when the composer sees a new value and 2
        // otherwise; text uses bits 1 to 3.
        if ((changed & 6) == 0) {
            dirty = (group.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= group.changedInstance(onSend) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= group.changed(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= group.changed(hint) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= group.changed(mediaEnabled) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= group.changedInstance(onAttachmentSelected) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= group.changedInstance(buttonContent) ? 1048576 : 524288;
        }
        int modifierDefault = defaults & 0x80;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            dirty |= 0xc00000;
            currentModifier = modifier;
        } else {
            currentModifier = modifier;
            if ((changed & 0xc00000) == 0) {
                dirty |= group.changed(modifier) ? 8388608 : 4194304;
            }
        }
        if ((changed & 0x6000000) == 0) {
            // A defaulted theme mode is marked 2 instead of being compared, because its value
            // comes from LocalThemeMode; a null theme mode compares as ordinal -1.
            dirty |= (defaults & 0x100) == 0 && group.changed(themeMode == null ? -1 : themeMode.ordinal()) ? 67108864 : 33554432;
        }
        boolean fallback = false;
        ThemeMode currentThemeMode;
        // The mask keeps bit 0 and the low bit of each slot, and 38347922 is 0x2492492. The body
        // is therefore skipped only when every slot carries the unchanged bit 2 and bit 0 is
        // clear.
        if (group.shouldExecute((0x2492493 & dirty) != 38347922, dirty & 1)) {
            group.startDefaults();
            // With bit 0 of changed set and the defaults still valid, the passed modifier and
            // theme mode are reused without resolving defaults.
            if ((changed & 1) != 0 && !group.getDefaultsInvalid()) {
                group.skipToGroupEnd();
                if ((defaults & 0x100) != 0) {
                    dirty &= 0xf1ffffff;
                }
                currentThemeMode = themeMode;
            } else {
                if (modifierDefault != 0) {
                    currentModifier = Modifier.Companion;
                }
                if ((defaults & 0x100) != 0) {
                    currentThemeMode = (ThemeMode) group.consume(ThemeModeLocals.LocalThemeMode);
                    // Clears bits 25 to 27, the theme mode slot, because a value read from the
                    // composition local carries no change bits from the caller.
                    dirty &= 0xf1ffffff;
                } else {
                    currentThemeMode = themeMode;
                }
            }
            group.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1759986630, dirty, -1,
                        "com.bravirel.app.ui.chat.ChatDraftEditText (ChatDraftEditText.kt:39)");
            }
            MatrixColors colors = MatrixColors.INSTANCE;
            int whiteArgb = ColorArgb.toArgb_8_81llA(colors.getWhite(group, 6));
            int dimArgb = ColorArgb.toArgb_8_81llA(colors.getDim(group, 6));
            // Each shift moves one argument's slot down to bits 1 to 3; for example, onSend sits
            // at bits 4 to 6 and is shifted by 3.
            State onSendState = SnapshotStateKt.rememberUpdatedState(onSend, group, dirty >> 3 & 0xe);
            State attachmentState = SnapshotStateKt.rememberUpdatedState(onAttachmentSelected, group, dirty >> 15 & 0xe);
            int shifted = dirty >> 18;
            State contentState = SnapshotStateKt.rememberUpdatedState(buttonContent, group, shifted & 0xe);
            State mediaEnabledState = SnapshotStateKt.rememberUpdatedState(mediaEnabled, group, dirty >> 12 & 0xe);
            State themeModeState = SnapshotStateKt.rememberUpdatedState(currentThemeMode, group, dirty >> 24 & 0xe);
            // Created once per position, so changedInstance(mimeTypes) stays false on later passes
            // and does not force rebuilds.
            Object cachedMimeTypes = group.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (cachedMimeTypes == companion.getEmpty()) {
                cachedMimeTypes = new String[]{"image/*", "image/gif", "image/webp", "image/png", "image/jpeg"};
                group.updateRememberedValue(cachedMimeTypes);
            }
            String[] mimeTypes = (String[]) cachedMimeTypes;
            boolean colorsChanged = group.changed(whiteArgb) | group.changed(dimArgb);
            // hintBits == 2048 means the hint slot holds 4, a changed hint; a change to text or
            // enabled alone never rebuilds the factory.
            int hintBits = dirty & 0x1c00;
            boolean factoryInvalid = colorsChanged | hintBits == 2048 | group.changed(themeModeState) | group.changed(onSendState)
                    | group.changedInstance(mimeTypes) | group.changed(mediaEnabledState) | group.changed(attachmentState)
                    | group.changed(contentState);
            Object factory = group.rememberedValue();
            if (factoryInvalid || factory == companion.getEmpty()) {
                factory = new TextFieldFactory(whiteArgb, dimArgb, hint, themeModeState, mimeTypes, mediaEnabledState,
                        attachmentState, contentState, onSendState);
                group.updateRememberedValue(factory);
            }
            kotlin.jvm.functions.Function1 createView = (kotlin.jvm.functions.Function1) factory;
            // The updater also reacts to enabled ((dirty & 0x380) == 256) and to text ((dirty &
            // 0xe) == 4), since it captures both.
            boolean updaterInvalid = (dirty & 0x380) == 256 | hintBits == 2048 | group.changed(themeModeState)
                    | ((dirty & 0xe) == 4 ? true : fallback)
                    | group.changedInstance(mimeTypes) | group.changed(mediaEnabledState) | group.changed(attachmentState)
                    | group.changed(contentState);
            Object updater = group.rememberedValue();
            if (updaterInvalid || updater == companion.getEmpty()) {
                updater = new TextFieldUpdater(enabled, hint, themeModeState, text, mimeTypes, mediaEnabledState,
                        attachmentState, contentState);
                group.updateRememberedValue(updater);
            }
            // shifted & 0x70 carries the modifier slot, bits 22 to 24, into bits 4 to 6 for
            // AndroidView's second argument.
            AndroidView_androidKt.AndroidView(createView, currentModifier, (kotlin.jvm.functions.Function1) updater, group, shifted & 0x70, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            group.skipToGroupEnd();
            currentThemeMode = themeMode;
        }
        ScopeUpdateScope scope = group.endRestartGroup();
        if (scope != null) {
            // The restarter keeps the resolved modifier and theme mode together with the original
            // changed and defaults bits.
            scope.updateScope(new ChatDraftEditTextRestarter(text, onSend, enabled, hint, mediaEnabled,
                    onAttachmentSelected, buttonContent, currentModifier, currentThemeMode, changed, defaults));
        }
    }

    /**
     * Multiplies by the display density and truncates: 10 dp at density 2.625 gives 26.25,
     * returned as 26.
     */
    public static final int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
