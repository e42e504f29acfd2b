/*
 * Provides one shared, prebuilt composable per piece of settings-screen text, covering dialog
 * titles and bodies, field labels and button captions. Each static field wraps a slot object in a
 * composableLambdaInstance under a fixed integer key. The same key reappears as the trace key
 * inside the private *ContentImpl method of the same name. Public *Content methods forward their
 * arguments unchanged to those private bodies, and the getters hand out the shared field
 * instances. Every body runs in one order: ask the composer whether to run, open a trace event if
 * tracing, resolve text, colour and font, draw the text, close the trace, or else skip the whole
 * group. The only shared state is the static final fields, created once when the class
 * initialises.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import zion.internal.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravirel.app.R;
import kotlin.Unit;

/**
 * Shared composable text slots for the buttons, labels and dialogs of the settings screen.
 */
public abstract class SettingsScreenSingletons {
    /**
     * The first argument is the key that Compose uses to identify this lambda. It equals the key
     * that biometricAcceptButtonContentImpl passes to traceEventStart, so changing one without the
     * other leaves trace events under a key the lambda does not use. Every field here passes false
     * as the tracked flag. Fields that need a RowScope wrap a RowScopeContentSwitch. Their integer
     * arguments run from 1 to 25 with no repeats, so a new row-scoped field needs an integer that
     * no other field in this set already uses.
     */
    public static final ComposableLambda biometricAcceptButton = ComposableLambdaKt.composableLambdaInstance(936271991, false, new RowScopeContentSwitch(1));
    /**
     * Renders exactly what torDialogCancelButton renders: the cancel string in mutedText at the
     * default size. It is still a separate field with its own key, so the two call sites stay
     * distinct compositions and can be changed independently.
     */
    public static final ComposableLambda cancelButton = ComposableLambdaKt.composableLambdaInstance(-345900295, false, new RowScopeContentSwitch(3));
    /**
     * Slots that take no RowScope wrap a ComposableSlotInvoker instead. Across the nine such
     * fields the integer arguments run from 2 to 10 without repeats, so the two wrapper types keep
     * separate numbering.
     */
    public static final ComposableLambda biometricPrivacyTitle = ComposableLambdaKt.composableLambdaInstance(-504886850, false, new ComposableSlotInvoker(3));
    public static final ComposableLambda biometricPrivacyBody = ComposableLambdaKt.composableLambdaInstance(-1145972993, false, new ComposableSlotInvoker(5));
    public static final ComposableLambda torEnableConfirmButton = ComposableLambdaKt.composableLambdaInstance(1874803606, false, new RowScopeContentSwitch(17));
    public static final ComposableLambda torDialogCancelButton = ComposableLambdaKt.composableLambdaInstance(592631320, false, new RowScopeContentSwitch(18));
    public static final ComposableLambda torEnableDialogTitle = ComposableLambdaKt.composableLambdaInstance(433644765, false, new ComposableSlotInvoker(7));
    public static final ComposableLambda torEnableDialogBody = ComposableLambdaKt.composableLambdaInstance(-207441378, false, new ComposableSlotInvoker(8));
    /**
     * This field and passphraseLabelAlt draw the same literal text at the same size. Only their
     * keys and trace labels differ, so each dialog that uses one keeps its own group identity.
     */
    public static final ComposableLambda passphraseLabel = ComposableLambdaKt.composableLambdaInstance(-1237929596, false, new ComposableSlotInvoker(9));
    public static final ComposableLambda passphraseLabelAlt = ComposableLambdaKt.composableLambdaInstance(-299397981, false, new ComposableSlotInvoker(10));
    public static final ComposableLambda recoveryAnswerLabel = ComposableLambdaKt.composableLambdaInstance(-2095446091, false, new ComposableSlotInvoker(2));
    public static final ComposableLambda totpFieldLabel = ComposableLambdaKt.composableLambdaInstance(15245268, false, new ComposableSlotInvoker(6));
    public static final ComposableLambda enable2faButton = ComposableLambdaKt.composableLambdaInstance(536866366, false, new RowScopeContentSwitch(19));
    /**
     * Draws the same cancel caption as cancelPinButton, in mutedText at 10 sp. The 10 sp size sets
     * it apart from cancelButton and torDialogCancelButton, which leave the size unset.
     */
    public static final ComposableLambda cancelButton2fa = ComposableLambdaKt.composableLambdaInstance(855135825, false, new RowScopeContentSwitch(20));
    public static final ComposableLambda savePinButton = ComposableLambdaKt.composableLambdaInstance(-1720994149, false, new RowScopeContentSwitch(21));
    public static final ComposableLambda cancelPinButton = ComposableLambdaKt.composableLambdaInstance(1622708275, false, new RowScopeContentSwitch(22));
    public static final ComposableLambda changePinButton = ComposableLambdaKt.composableLambdaInstance(1345682277, false, new RowScopeContentSwitch(23));
    public static final ComposableLambda exitButton = ComposableLambdaKt.composableLambdaInstance(721307290, false, new RowScopeContentSwitch(24));
    public static final ComposableLambda wipeLocalDataButton = ComposableLambdaKt.composableLambdaInstance(-1462968647, false, new RowScopeContentSwitch(25));
    public static final ComposableLambda openScannerButton = ComposableLambdaKt.composableLambdaInstance(1316839364, false, new RowScopeContentSwitch(2));
    public static final ComposableLambda exportBackupButton = ComposableLambdaKt.composableLambdaInstance(647722712, false, new RowScopeContentSwitch(4));
    public static final ComposableLambda importBackupButton = ComposableLambdaKt.composableLambdaInstance(-1536553225, false, new RowScopeContentSwitch(5));
    public static final ComposableLambda restoreButton = ComposableLambdaKt.composableLambdaInstance(1638071609, false, new RowScopeContentSwitch(6));
    public static final ComposableLambda removeButton = ComposableLambdaKt.composableLambdaInstance(-1446953566, false, new RowScopeContentSwitch(7));
    public static final ComposableLambda testNotificationButton = ComposableLambdaKt.composableLambdaInstance(574138134, false, new RowScopeContentSwitch(8));
    public static final ComposableLambda openNotificationSettingsButton = ComposableLambdaKt.composableLambdaInstance(-1610137803, false, new RowScopeContentSwitch(9));
    public static final ComposableLambda unpairContactButton = ComposableLambdaKt.composableLambdaInstance(1254741794, false, new RowScopeContentSwitch(10));
    public static final ComposableLambda testChatArrivalSoundButton = ComposableLambdaKt.composableLambdaInstance(579373675, false, new RowScopeContentSwitch(11));
    public static final ComposableLambda renewSubscriptionButton = ComposableLambdaKt.composableLambdaInstance(600999630, false, new RowScopeContentSwitch(12));
    public static final ComposableLambda licenseCopyButton = ComposableLambdaKt.composableLambdaInstance(1725910950, false, new RowScopeContentSwitch(13));
    public static final ComposableLambda licenseUnbindButton = ComposableLambdaKt.composableLambdaInstance(268352060, false, new RowScopeContentSwitch(14));
    public static final ComposableLambda licenseMigrateButton = ComposableLambdaKt.composableLambdaInstance(1348840499, false, new RowScopeContentSwitch(15));
    public static final ComposableLambda licenseRenewToggle = ComposableLambdaKt.composableLambdaInstance(-817510605, false, new RowScopeContentSwitch(16));
    /**
     * The only slot whose body passes no theme font, so its text falls back to whatever the text
     * function uses when the font argument is null.
     */
    public static final ComposableLambda licenseCodePlaceholder = ComposableLambdaKt.composableLambdaInstance(379388758, false, new ComposableSlotInvoker(4));

    /**
     * Public entry point with the (Composer, int) shape of the no-scope slots. It adds no logic,
     * so any behaviour change belongs in the private body it calls.
     */
    public static Unit biometricPrivacyTitleContent(Composer composer, int i) {
        return biometricPrivacyTitleContentImpl(composer, i);
    }

    /**
     * Row-scoped entry point. The RowScope is passed through untouched, and the body rejects a
     * null scope before it does any work.
     */
    public static Unit cancelButtonContent(RowScope scope, Composer composer, int i) {
        return cancelButtonContentImpl(scope, composer, i);
    }

    public static Unit torEnableDialogBodyContent(Composer composer, int i) {
        return torEnableDialogBodyContentImpl(composer, i);
    }

    public static Unit changePinButtonContent(RowScope scope, Composer composer, int i) {
        return changePinButtonContentImpl(scope, composer, i);
    }

    public static Unit testNotificationButtonContent(RowScope scope, Composer composer, int i) {
        return testNotificationButtonContentImpl(scope, composer, i);
    }

    public static Unit passphraseLabelAltContent(Composer composer, int i) {
        return passphraseLabelAltContentImpl(composer, i);
    }

    public static Unit renewSubscriptionButtonContent(RowScope scope, Composer composer, int i) {
        return renewSubscriptionButtonContentImpl(scope, composer, i);
    }

    public static Unit torDialogCancelButtonContent(RowScope scope, Composer composer, int i) {
        return torDialogCancelButtonContentImpl(scope, composer, i);
    }

    /**
     * Returns the shared instance built at class initialisation, the same object on every call.
     * Callers must not treat it as a fresh lambda per screen.
     */
    public static ComposableLambda getRemoveButton() {
        return removeButton;
    }

    public static ComposableLambda getWipeLocalDataButton() {
        return wipeLocalDataButton;
    }

    public static ComposableLambda getImportBackupButton() {
        return importBackupButton;
    }

    public static ComposableLambda getOpenNotificationSettingsButton() {
        return openNotificationSettingsButton;
    }

    public static ComposableLambda getSavePinButton() {
        return savePinButton;
    }

    public static ComposableLambda getRecoveryAnswerLabel() {
        return recoveryAnswerLabel;
    }

    public static ComposableLambda getLicenseRenewToggle() {
        return licenseRenewToggle;
    }

    public static ComposableLambda getOpenScannerButton() {
        return openScannerButton;
    }

    public static ComposableLambda getChangePinButton() {
        return changePinButton;
    }

    public static ComposableLambda getLicenseMigrateButton() {
        return licenseMigrateButton;
    }

    public static ComposableLambda getTotpFieldLabel() {
        return totpFieldLabel;
    }

    public static ComposableLambda getCancelPinButton() {
        return cancelPinButton;
    }

    public static ComposableLambda getRestoreButton() {
        return restoreButton;
    }

    public static ComposableLambda getLicenseCopyButton() {
        return licenseCopyButton;
    }

    public static ComposableLambda getLicenseUnbindButton() {
        return licenseUnbindButton;
    }

    /**
     * Hands out the placeholder slot; like the other getters, it performs no work beyond returning
     * the static field.
     */
    public static ComposableLambda getLicenseCodePlaceholder() {
        return licenseCodePlaceholder;
    }

    public static ComposableLambda getEnable2faButton() {
        return enable2faButton;
    }

    public static ComposableLambda getTestNotificationButton() {
        return testNotificationButton;
    }

    public static Unit totpFieldLabelContent(Composer composer, int i) {
        return totpFieldLabelContentImpl(composer, i);
    }

    public static Unit torEnableConfirmButtonContent(RowScope scope, Composer composer, int i) {
        return torEnableConfirmButtonContentImpl(scope, composer, i);
    }

    public static ComposableLambda getExportBackupButton() {
        return exportBackupButton;
    }

    public static Unit recoveryAnswerLabelContent(Composer composer, int i) {
        return recoveryAnswerLabelContentImpl(composer, i);
    }

    public static ComposableLambda getExitButton() {
        return exitButton;
    }

    public static Unit licenseUnbindButtonContent(RowScope scope, Composer composer, int i) {
        return licenseUnbindButtonContentImpl(scope, composer, i);
    }

    public static ComposableLambda getCancelButton2fa() {
        return cancelButton2fa;
    }

    public static Unit openScannerButtonContent(RowScope scope, Composer composer, int i) {
        return openScannerButtonContentImpl(scope, composer, i);
    }

    public static Unit exportBackupButtonContent(RowScope scope, Composer composer, int i) {
        return exportBackupButtonContentImpl(scope, composer, i);
    }

    public static Unit restoreButtonContent(RowScope scope, Composer composer, int i) {
        return restoreButtonContentImpl(scope, composer, i);
    }

    public static Unit wipeLocalDataButtonContent(RowScope scope, Composer composer, int i) {
        return wipeLocalDataButtonContentImpl(scope, composer, i);
    }

    public static Unit testChatArrivalSoundButtonContent(RowScope scope, Composer composer, int i) {
        return testChatArrivalSoundButtonContentImpl(scope, composer, i);
    }

    public static Unit passphraseLabelContent(Composer composer, int i) {
        return passphraseLabelContentImpl(composer, i);
    }

    public static Unit torEnableDialogTitleContent(Composer composer, int i) {
        return torEnableDialogTitleContentImpl(composer, i);
    }

    public static Unit biometricAcceptButtonContent(RowScope scope, Composer composer, int i) {
        return biometricAcceptButtonContentImpl(scope, composer, i);
    }

    /**
     * Draws the biometric privacy dialog title in bold with the theme font, leaving colour and
     * size at their defaults. The composer and the change flags come from the Compose runtime
     * through the wrapping lambda. The method always returns Unit.INSTANCE, so it fits a Kotlin
     * function type whether the text was drawn or skipped.
     */
    private static final Unit biometricPrivacyTitleContentImpl(Composer composer, int i) {
        // Masking with 3 keeps the two lowest flag bits. For i = 2, 2 & 3 = 2, so the first
        // argument is false and the composer may skip. For i = 0 or i = 1, the result is not 2, so
        // the body runs. Bit 0 goes in as the second argument, so a forced call (i & 1 = 1) is not
        // skipped.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Trace events are built only while a trace is recording, which avoids assembling
                // the label string on ordinary frames. The key matches the field's
                // composableLambdaInstance key.
                ComposerKt.traceEventStart(-504886850, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-504886850.<anonymous> (SettingsScreen.kt:193)");
            }
            // stringResource resolves through the composer, so the text is read from the current
            // configuration's resources on each execution rather than cached here.
            String stringResource = StringResources_androidKt.stringResource(R.string.biometric_privacy_title, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            // FontWeight.Bold and zionFont are the only styling values supplied. Every zero or
            // null argument is left for the text function to fill with its own default.
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, 0L, null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 261950);
            // The end event is guarded by the same isTraceInProgress check as the start, so starts
            // and ends stay paired whenever tracing is on.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the body is not run, skipToGroupEnd moves the composer past the content it
            // emitted last time. Without this call, the slot table would fall out of step with the
            // groups the parent expects.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the shared cancel caption in the theme's mutedText colour at the default size, with
     * normal weight.
     */
    private static final Unit cancelButtonContentImpl(RowScope scope, Composer composer, int i) {
        // Calling getClass on a null scope throws NullPointerException before any composition work
        // begins. This gives row-scoped bodies a non-null precondition on their scope.
        scope.getClass();
        // Row-scoped slots mask with 17, which keeps bit 0 and bit 4. For i = 16 or i = 18, the
        // result is 16, so the first argument is false and skipping is allowed. For i = 17, the
        // result is 17, and i & 1 = 1 also forces execution. For i = 0, the result is 0, so the
        // body runs.
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-345900295, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-345900295.<anonymous> (SettingsScreen.kt:224)");
            }
            // The colour comes from ZionTheme.zionColors each time the body runs, so a palette
            // change shows on the next recomposition. Font and string are resolved inline in the
            // argument list.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.button_cancel, composer, 0), null, ZionTheme.zionColors(composer, 0).mutedText, null, 0L, null, null, ZionTheme.zionFont(composer, 0), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262010);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the body text of the Tor enable dialog at 12 sp with the theme font, plus a second 18
     * sp value later in the argument list. It matches biometricPrivacyBodyContentImpl in every
     * argument except the string resource and the trace key.
     */
    private static final Unit torEnableDialogBodyContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-207441378, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-207441378.<anonymous> (SettingsScreen.kt:244)");
            }
            // The string is resolved before the font, and both are read through the same composer.
            // That order matches the order in which they are consumed by the text call.
            String stringResource = StringResources_androidKt.stringResource(R.string.tor_enable_dialog_body, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            // This body and the biometric privacy body are the only two that pass a non-zero
            // second trailing integer (48). Copying either into a new slot should keep their full
            // argument list together.
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(12), null, null, zionFont, 0L, null, null, TextUnitKt.getSp(18), 0, false, 0, 0, null, null, composer, 24576, 48, 259950);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the change-PIN caption in the accent colour at 10 sp, normal weight. This is the
     * accent counterpart to cancelPinButton, which shares the same size but uses mutedText.
     */
    private static final Unit changePinButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1345682277, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1345682277.<anonymous> (SettingsScreen.kt:845)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_change_pin, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the licence migrate caption in accent colour, bold, at 11 sp. Its styling matches
     * openScannerButton exactly; only the string and key differ.
     */
    private static final Unit licenseMigrateButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        // The ternary computes the same value as (i & 17) != 16 in the other row bodies. For i =
        // 16 it yields false and for i = 17 it yields true.
        if (composer.shouldExecute((i & 17) == 16 ? false : true, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1348840499, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1348840499.<anonymous> (SettingsScreen.kt:1789)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.settings_license_migrate_button, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261930);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the TOTP field label with only the theme font set, leaving colour, size and weight at
     * their defaults. It follows the same pattern as recoveryAnswerLabelContentImpl.
     */
    private static final Unit totpFieldLabelContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(15245268, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$15245268.<anonymous> (SettingsScreen.kt:731)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.field_totp, composer, 0), null, 0L, null, 0L, null, null, ZionTheme.zionFont(composer, 0), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262014);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the literal "Passphrase" at 10 sp in the theme font. Unlike most slots, the text is
     * passed straight through rather than read with stringResource.
     */
    private static final Unit passphraseLabelAltContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-299397981, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-299397981.<anonymous> (SettingsScreen.kt:371)");
            }
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk("Passphrase", null, 0L, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 261998);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the subscription renewal caption in accent colour at 11 sp, normal weight, with the
     * theme font.
     */
    private static final Unit renewSubscriptionButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(600999630, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$600999630.<anonymous> (SettingsScreen.kt:1600)");
            }
            // The resource is read on each execution of the body, so a configuration change that
            // triggers recomposition picks up the new text.
            String stringResource = StringResources_androidKt.stringResource(R.string.store_renew_subscription_button, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, TextUnitKt.getSp(11), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same output as cancelButtonContentImpl: the cancel string in mutedText at default size. It
     * keeps its own trace key so the Tor dialog's cancel action shows up separately in traces.
     */
    private static final Unit torDialogCancelButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(592631320, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$592631320.<anonymous> (SettingsScreen.kt:268)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.button_cancel, composer, 0), null, ZionTheme.zionColors(composer, 0).mutedText, null, 0L, null, null, ZionTheme.zionFont(composer, 0), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262010);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the unpair-contact caption at 9 sp in a fixed colour rather than a theme colour. A
     * theme switch therefore leaves this caption's colour unchanged.
     */
    private static final Unit unpairContactButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1254741794, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1254741794.<anonymous> (SettingsScreen.kt:1406)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_unpair_contact, composer, 0);
            // Color(long) reads the literal as a packed ARGB value. The value is built on every
            // execution, but it is constant, so the result never varies.
            long color = ColorKt.Color(4294919236L);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, color, null, TextUnitKt.getSp(9), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the scanner-opening caption bold in accent colour at 11 sp with the theme font.
     */
    private static final Unit openScannerButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1316839364, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1316839364.<anonymous> (SettingsScreen.kt:902)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.device_link_open_scanner, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261930);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the cancel string in mutedText at 10 sp. Its output is identical to
     * cancelButton2faContentImpl, so a style change intended for both must be made in both places.
     */
    private static final Unit cancelPinButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1622708275, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1622708275.<anonymous> (SettingsScreen.kt:839)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_cancel, composer, 0);
            long mutedText = ZionTheme.zionColors(composer, 0).mutedText;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, mutedText, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the restore caption in accent colour at 9 sp. It pairs with removeButtonContentImpl,
     * which uses the same size but mutedText, so restore stands out against remove.
     */
    private static final Unit restoreButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1638071609, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1638071609.<anonymous> (SettingsScreen.kt:998)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_restore, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, TextUnitKt.getSp(9), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the licence copy caption in secondaryAccent at 11 sp, normal weight.
     */
    private static final Unit licenseCopyButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1725910950, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1725910950.<anonymous> (SettingsScreen.kt:1623)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.settings_license_copy, composer, 0);
            // secondaryAccent is read from the same zionColors lookup as accent and mutedText
            // elsewhere. Only three colours come from the theme here: accent, mutedText and
            // secondaryAccent.
            long secondaryAccent = ZionTheme.zionColors(composer, 0).secondaryAccent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, secondaryAccent, null, TextUnitKt.getSp(11), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the Tor confirm caption bold in accent colour at the default size. Its styling is
     * identical to biometricAcceptButtonContentImpl, with only the string and key differing.
     */
    private static final Unit torEnableConfirmButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1874803606, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$1874803606.<anonymous> (SettingsScreen.kt:258)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.tor_enable_dialog_confirm, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, 0L, null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 261946);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the licence unbind caption at 11 sp in a fixed colour. This is a different literal
     * from the unpair caption's colour, so the two are not shared.
     */
    private static final Unit licenseUnbindButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(268352060, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$268352060.<anonymous> (SettingsScreen.kt:1741)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.settings_license_unbind_button, composer, 0);
            // As with the unpair caption, the literal is decoded by Color(long) as ARGB and is
            // unaffected by ZionTheme.
            long color = ColorKt.Color(4294945348L);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, color, null, TextUnitKt.getSp(11), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24960, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the licence code placeholder with nothing but the string resource. Font, colour, size
     * and weight all take the text function's defaults, unlike every other body here, which sets
     * zionFont.
     */
    private static final Unit licenseCodePlaceholderContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(379388758, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$379388758.<anonymous> (SettingsScreen.kt:1868)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.license_code_placeholder, composer, 0), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the Tor enable dialog title bold with the theme font at the default colour and size.
     * It mirrors biometricPrivacyTitleContentImpl argument for argument, apart from the string
     * resource and key.
     */
    private static final Unit torEnableDialogTitleContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(433644765, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$433644765.<anonymous> (SettingsScreen.kt:237)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.tor_enable_dialog_title, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, 0L, null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 261950);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the enable-2FA caption bold at 11 sp, leaving the colour to the default. It shares
     * this style with testNotification, exportBackup, importBackup, savePin, exit and
     * wipeLocalData.
     */
    private static final Unit enable2faButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(536866366, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$536866366.<anonymous> (SettingsScreen.kt:746)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_enable_2fa, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            // The weight is fetched into a local before the call, but it is the same
            // FontWeight.Bold that other bodies pass inline.
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, bold, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the test-notification caption bold at 11 sp in the theme font, with no explicit
     * colour.
     */
    private static final Unit testNotificationButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(574138134, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$574138134.<anonymous> (SettingsScreen.kt:1051)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_test_notification, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, bold, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the chat-arrival-sound test caption in secondaryAccent at 10 sp. It uses the same size
     * and colour as licenseRenewToggleContentImpl.
     */
    private static final Unit testChatArrivalSoundButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(579373675, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$579373675.<anonymous> (SettingsScreen.kt:1466)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_test_chat_arrival_sound, composer, 0);
            long secondaryAccent = ZionTheme.zionColors(composer, 0).secondaryAccent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, secondaryAccent, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the export-backup caption bold at 11 sp with the default colour. Apart from the
     * resource and key, it matches importBackupButtonContentImpl.
     */
    private static final Unit exportBackupButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(647722712, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$647722712.<anonymous> (SettingsScreen.kt:953)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_export_backup, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, bold, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the exit caption bold at 11 sp. Its styling matches wipeLocalDataButtonContentImpl,
     * with FontWeight.Bold written inline rather than through a local.
     */
    private static final Unit exitButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(721307290, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$721307290.<anonymous> (SettingsScreen.kt:867)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_exit, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the cancel string in mutedText at 10 sp for the 2FA flow. Its output is the same as
     * cancelPinButtonContentImpl, but it has its own key.
     */
    private static final Unit cancelButton2faContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(855135825, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$855135825.<anonymous> (SettingsScreen.kt:755)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_cancel, composer, 0);
            long mutedText = ZionTheme.zionColors(composer, 0).mutedText;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, mutedText, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the biometric accept caption bold in accent colour at the default size, using the
     * theme font.
     */
    private static final Unit biometricAcceptButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(936271991, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$936271991.<anonymous> (SettingsScreen.kt:214)");
            }
            // The string, accent colour and font are each read through the composer before the
            // text call, so all three reflect the current resources and theme on every execution.
            String stringResource = StringResources_androidKt.stringResource(R.string.biometric_privacy_accept, composer, 0);
            long accent = ZionTheme.zionColors(composer, 0).accent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, accent, null, 0L, null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 261946);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the biometric privacy explanation at 12 sp, with a second 18 sp value further along
     * the argument list, and leaves the colour at its default.
     */
    private static final Unit biometricPrivacyBodyContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1145972993, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1145972993.<anonymous> (SettingsScreen.kt:200)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.biometric_privacy_body, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(12), null, null, zionFont, 0L, null, null, TextUnitKt.getSp(18), 0, false, 0, 0, null, null, composer, 24576, 48, 259950);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the literal "Passphrase" at 10 sp in the theme font. This is the same output as
     * passphraseLabelAltContentImpl under a different key.
     */
    private static final Unit passphraseLabelContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1237929596, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1237929596.<anonymous> (SettingsScreen.kt:321)");
            }
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk("Passphrase", null, 0L, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24582, 0, 261998);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the remove caption in mutedText at 9 sp, matching the size of the restore caption next
     * to which it is styled.
     */
    private static final Unit removeButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1446953566, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1446953566.<anonymous> (SettingsScreen.kt:1001)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_remove, composer, 0);
            long mutedText = ZionTheme.zionColors(composer, 0).mutedText;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, mutedText, null, TextUnitKt.getSp(9), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the wipe-local-data caption bold at 11 sp with the default colour. Nothing in the
     * styling sets it apart from the other bold action captions.
     */
    private static final Unit wipeLocalDataButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1462968647, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1462968647.<anonymous> (SettingsScreen.kt:876)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_wipe_local_data, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the import-backup caption bold at 11 sp with the default colour and the theme font.
     */
    private static final Unit importBackupButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1536553225, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1536553225.<anonymous> (SettingsScreen.kt:963)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_import_backup, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, bold, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the notification-settings caption bold at 10 sp. It is the only bold caption here at
     * 10 sp rather than 11 sp.
     */
    private static final Unit openNotificationSettingsButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1610137803, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1610137803.<anonymous> (SettingsScreen.kt:1060)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_open_notification_settings, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(10), null, bold, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the save-PIN caption bold at 11 sp with the default colour. It sits alongside
     * cancelPin and changePin, which use 10 sp and a theme colour.
     */
    private static final Unit savePinButtonContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1720994149, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-1720994149.<anonymous> (SettingsScreen.kt:834)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.button_save_pin, composer, 0);
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            FontWeight bold = FontWeight.Companion.getBold();
            TextKt.Text_Nvy7gAk(stringResource, null, 0L, null, TextUnitKt.getSp(11), null, bold, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the recovery answer label with only the theme font set, so colour, size and weight
     * fall back to the text function's defaults.
     */
    private static final Unit recoveryAnswerLabelContentImpl(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2095446091, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-2095446091.<anonymous> (SettingsScreen.kt:622)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.recovery_current_answer_label, composer, 0), null, 0L, null, 0L, null, null, ZionTheme.zionFont(composer, 0), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262014);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the licence renewal toggle caption in secondaryAccent at 10 sp, normal weight.
     */
    private static final Unit licenseRenewToggleContentImpl(RowScope scope, Composer composer, int i) {
        scope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-817510605, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SettingsScreenKt.lambda$-817510605.<anonymous> (SettingsScreen.kt:1840)");
            }
            String stringResource = StringResources_androidKt.stringResource(R.string.settings_license_renew_toggle, composer, 0);
            long secondaryAccent = ZionTheme.zionColors(composer, 0).secondaryAccent;
            FontFamily zionFont = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(stringResource, null, secondaryAccent, null, TextUnitKt.getSp(10), null, null, zionFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Forwards unchanged to the private body. The scope's non-null check happens there, not here.
     */
    public static Unit enable2faButtonContent(RowScope scope, Composer composer, int i) {
        return enable2faButtonContentImpl(scope, composer, i);
    }

    public static Unit openNotificationSettingsButtonContent(RowScope scope, Composer composer, int i) {
        return openNotificationSettingsButtonContentImpl(scope, composer, i);
    }

    public static Unit exitButtonContent(RowScope scope, Composer composer, int i) {
        return exitButtonContentImpl(scope, composer, i);
    }

    public static Unit licenseRenewToggleContent(RowScope scope, Composer composer, int i) {
        return licenseRenewToggleContentImpl(scope, composer, i);
    }

    /**
     * No-scope entry point for the biometric privacy body. It simply returns the body's Unit
     * result.
     */
    public static Unit biometricPrivacyBodyContent(Composer composer, int i) {
        return biometricPrivacyBodyContentImpl(composer, i);
    }

    public static Unit cancelButton2faContent(RowScope scope, Composer composer, int i) {
        return cancelButton2faContentImpl(scope, composer, i);
    }

    public static Unit savePinButtonContent(RowScope scope, Composer composer, int i) {
        return savePinButtonContentImpl(scope, composer, i);
    }

    /**
     * Forwards to the placeholder body, which is the only one that draws without the theme font.
     */
    public static Unit licenseCodePlaceholderContent(Composer composer, int i) {
        return licenseCodePlaceholderContentImpl(composer, i);
    }

    public static Unit licenseCopyButtonContent(RowScope scope, Composer composer, int i) {
        return licenseCopyButtonContentImpl(scope, composer, i);
    }

    public static Unit licenseMigrateButtonContent(RowScope scope, Composer composer, int i) {
        return licenseMigrateButtonContentImpl(scope, composer, i);
    }

    public static Unit cancelPinButtonContent(RowScope scope, Composer composer, int i) {
        return cancelPinButtonContentImpl(scope, composer, i);
    }

    public static Unit importBackupButtonContent(RowScope scope, Composer composer, int i) {
        return importBackupButtonContentImpl(scope, composer, i);
    }

    /**
     * Forwards to the unpair body, whose colour comes from a fixed literal rather than from
     * ZionTheme.
     */
    public static Unit unpairContactButtonContent(RowScope scope, Composer composer, int i) {
        return unpairContactButtonContentImpl(scope, composer, i);
    }

    public static Unit removeButtonContent(RowScope scope, Composer composer, int i) {
        return removeButtonContentImpl(scope, composer, i);
    }

    /**
     * Returns the shared renewal-button slot created at class initialisation. Each call yields the
     * same instance.
     */
    public static ComposableLambda getRenewSubscriptionButton() {
        return renewSubscriptionButton;
    }
}
