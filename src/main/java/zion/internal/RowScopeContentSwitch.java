/*
 * Three-argument function object whose kind, fixed at construction, selects one piece of row
 * content to emit. invoke casts its arguments to RowScope, Composer and Integer and forwards all
 * three unchanged to the chosen content function, returning its result. Most kinds point at
 * settings screen buttons, and the rest point at the store trial dialog and the subscription grace
 * banner. A caller must construct it with a kind that has content, because two kinds throw instead
 * of emitting anything.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

public final class RowScopeContentSwitch implements Function3 {
    /**
     * Set once in the constructor. Kinds 1 to 25 are the settings screen's buttons, 27 the store
     * trial's continue label, 28 the grace banner's renew button; 0 and 26 have no content and
     * throw; any other value, negatives included, goes to the grace banner's snooze button.
     */
    public final int kind;

    /**
     * The kind is stored as given and never checked, so a kind without content fails only when
     * invoke runs.
     */
    public RowScopeContentSwitch(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // The casts run before the switch, so wrong argument types fail with ClassCastException
        // even for the kinds that throw.
        int i = this.kind;
        RowScope rowScope = (RowScope) obj;
        Composer composer = (Composer) obj2;
        Integer num = (Integer) obj3;
        switch (i) {
            // The message carries the kind, for example "no row content of kind 26", to show which
            // instance was built wrongly.
            case 0:
                throw new IllegalStateException("no row content of kind " + i);
            case 1:
                // Each content branch passes the scope, composer and integer on in the same order,
                // so every target must accept exactly these three.
                return SettingsScreenSingletons.biometricAcceptButtonContent(rowScope, composer, num);
            case 2:
                return SettingsScreenSingletons.openScannerButtonContent(rowScope, composer, num);
            case 3:
                return SettingsScreenSingletons.cancelButtonContent(rowScope, composer, num);
            case 4:
                return SettingsScreenSingletons.exportBackupButtonContent(rowScope, composer, num);
            case 5:
                return SettingsScreenSingletons.importBackupButtonContent(rowScope, composer, num);
            case 6:
                return SettingsScreenSingletons.restoreButtonContent(rowScope, composer, num);
            case 7:
                return SettingsScreenSingletons.removeButtonContent(rowScope, composer, num);
            case 8:
                return SettingsScreenSingletons.testNotificationButtonContent(rowScope, composer, num);
            case 9:
                return SettingsScreenSingletons.openNotificationSettingsButtonContent(rowScope, composer, num);
            case 10:
                return SettingsScreenSingletons.unpairContactButtonContent(rowScope, composer, num);
            case 11:
                return SettingsScreenSingletons.testChatArrivalSoundButtonContent(rowScope, composer, num);
            case 12:
                return SettingsScreenSingletons.renewSubscriptionButtonContent(rowScope, composer, num);
            case 13:
                return SettingsScreenSingletons.licenseCopyButtonContent(rowScope, composer, num);
            case 14:
                return SettingsScreenSingletons.licenseUnbindButtonContent(rowScope, composer, num);
            case 15:
                return SettingsScreenSingletons.licenseMigrateButtonContent(rowScope, composer, num);
            case 16:
                return SettingsScreenSingletons.licenseRenewToggleContent(rowScope, composer, num);
            case 17:
                return SettingsScreenSingletons.torEnableConfirmButtonContent(rowScope, composer, num);
            case 18:
                return SettingsScreenSingletons.torDialogCancelButtonContent(rowScope, composer, num);
            case 19:
                return SettingsScreenSingletons.enable2faButtonContent(rowScope, composer, num);
            case 20:
                return SettingsScreenSingletons.cancelButton2faContent(rowScope, composer, num);
            case 21:
                return SettingsScreenSingletons.savePinButtonContent(rowScope, composer, num);
            case 22:
                return SettingsScreenSingletons.cancelPinButtonContent(rowScope, composer, num);
            case 23:
                return SettingsScreenSingletons.changePinButtonContent(rowScope, composer, num);
            case 24:
                return SettingsScreenSingletons.exitButtonContent(rowScope, composer, num);
            case 25:
                return SettingsScreenSingletons.wipeLocalDataButtonContent(rowScope, composer, num);
            case 26:
                // Kind 26 sits between the settings buttons and the dialog kinds and, like kind 0,
                // has no content.
                throw new IllegalStateException("no row content of kind " + i);
            case 27:
                return StoreTrialDialogComposables.renderContinueLabel(rowScope, composer, num);
            case 28:
                return SubscriptionGraceComposables.renewButtonContent(rowScope, composer, num);
            // Any kind above 28 or below 0 ends here, so a mistyped kind shows the snooze button
            // instead of throwing.
            default:
                return SubscriptionGraceComposables.snoozeButtonContent(rowScope, composer, num);
        }
    }
}
