/*
 * A Compose restart lambda for two small notices that share a signature. Kind 0 draws the
 * foreground message hint and any other kind draws the Tor privacy battery notice, each with the
 * stored canSend flag, modifier and default mask.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeHintLambda implements Function2 {
    public final int kind;
    public final boolean $canSend;
    public final int $changed;
    public final int $default;
    public final Modifier $modifier;

    public ComposeHintLambda(boolean z, Modifier modifier, int i, int i2, int i3) {
        this.kind = i3;
        this.$canSend = z;
        this.$modifier = modifier;
        this.$changed = i;
        this.$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The low bit is set on the stored changed flags before updateChangedFlags, and
                // the incoming integer is ignored. $default is passed on unchanged.
                int i = this.$changed | 1;
                ForegroundMessageHintKt.ForegroundMessageHint(this.$canSend, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i), this.$default);
                return Unit.INSTANCE;
            // Every kind other than 0 takes this branch.
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = this.$changed | 1;
                TorPrivacyBatteryNoticeKt.TorPrivacyBatteryNotice(this.$canSend, this.$modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(i2), this.$default);
                return Unit.INSTANCE;
        }
    }
}
