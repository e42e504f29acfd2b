package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import zion.internal.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.bravirel.app.R;
import kotlin.Unit;

/**
 * Shared row-content lambdas for the two dialog buttons. Each key passed to
 * composableLambdaInstance matches the key its body passes to traceEventStart.
 */
public abstract class TorStatusBadgeComposables {
    public static final ComposableLambda reconnectLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1105935033, false, (kotlin.jvm.functions.Function3<RowScope, Composer, Integer, Unit>) TorStatusBadgeComposables::reconnectLabel$lambda$0);
    public static final ComposableLambda closeLabelLambda = ComposableLambdaKt.composableLambdaInstance(-1341743058, false, (kotlin.jvm.functions.Function3<RowScope, Composer, Integer, Unit>) TorStatusBadgeComposables::closeLabel$lambda$1);

    private static final Unit reconnectLabel$lambda$0(RowScope rowScope, Composer composer, int i) {
        // Skips recomposition when the flags in i show no change and the composer allows skipping.
        if (composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1105935033, i, -1, "com.bravirel.app.ui.components.ComposableSingletons$TorStatusBadgeKt.lambda$-1105935033.<anonymous> (TorStatusBadge.kt:181)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.tor_dialog_reconnect, composer, 0), null, 0L, null, 0L, null, null, ZionThemeExtensionsKt.zionFont(composer, 0), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262014);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Required on the skip path so the composer's group stays balanced.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Public entry point that delegates to the private body.
     */
    public static Unit reconnectButton$lambda$0(RowScope rowScope, Composer composer, int i) {
        return reconnectLabel$lambda$0(rowScope, composer, i);
    }

    private static final Unit closeLabel$lambda$1(RowScope rowScope, Composer composer, int i) {
        if (composer.shouldExecute((i & 0x11) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1341743058, i, -1, "com.bravirel.app.ui.components.ComposableSingletons$TorStatusBadgeKt.lambda$-1341743058.<anonymous> (TorStatusBadge.kt:187)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.button_close, composer, 0), null, 0L, null, 0L, null, null, ZionThemeExtensionsKt.zionFont(composer, 0), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262014);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Public entry point that delegates to the private body.
     */
    public static Unit closeButton$lambda$1(RowScope rowScope, Composer composer, int i) {
        return closeLabel$lambda$1(rowScope, composer, i);
    }
}
