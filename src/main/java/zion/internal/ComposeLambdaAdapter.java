/*
 * Routes a two-argument function call to one of six composable restart calls, chosen by a fixed
 * kind code, and passes along a stored string argument. The first argument is cast to the Composer
 * and the second is unboxed to an int before the call.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ComposeLambdaAdapter implements Function2 {
    public final String argument;
    public final int kind;

    public ComposeLambdaAdapter(String str, int i) {
        this.kind = i;
        this.argument = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 through 4 each map to one target. Any other value, including a negative one,
        // falls through to the status-label restart.
        switch(kind) {
            case 0:
                return ZionAppKt.restartZionApp((Composer) obj, ((Integer) obj2).intValue(), argument);
            case 1:
                return PairingScreenKt.restartPairingScreen((Composer) obj, ((Integer) obj2).intValue(), argument);
            case 2:
                return SettingsScreenKt.restartSettingsSection((Composer) obj, ((Integer) obj2).intValue(), argument);
            case 3:
                return SettingsScreenKt.restartSettingsRow((Composer) obj, ((Integer) obj2).intValue(), argument);
            case 4:
                return TorStatusBadgeKt.restartTorStatusBadge((Composer) obj, ((Integer) obj2).intValue(), argument);
            default:
                return TorStatusBadgeKt.restartTorStatusLabel((Composer) obj, ((Integer) obj2).intValue(), argument);
        }
    }
}
