/*
 * Holds the three composable text contents of the app-lock screen: a PIN field label and the
 * labels of the unlock-with-PIN and retry-biometric buttons. Each static ComposableLambda field
 * wraps a dispatcher object, and each public wrapper forwards to a private body that either emits
 * one Text from a string resource or skips its group. The key given to composableLambdaInstance
 * matches the key each body passes to traceEventStart, so the two must change together.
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
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravirel.app.R;
import kotlin.Unit;

public abstract class AppLockComposables {
    /**
     * The false argument creates lambdas that are not tracked. 229664521 pairs with the pin label
     * body, 1661446107 with the unlock body and -280732358 with the retry body.
     */
    public static final ComposableLambda pinLabelLambda = ComposableLambdaKt.composableLambdaInstance(229664521, false, new ComposableFunctionSwitch(10));
    public static final ComposableLambda unlockButtonLambda = ComposableLambdaKt.composableLambdaInstance(1661446107, false, new ComposableLambdaDispatcher(4));
    public static final ComposableLambda retryButtonLambda = ComposableLambdaKt.composableLambdaInstance(-280732358, false, new ComposableLambdaDispatcher(5));

    public static Unit retryButtonContent(RowScope rowScope, Composer composer, int i) {
        return retryButtonContentBody(rowScope, composer, i);
    }

    public static Unit pinLabelContent(Composer composer, int i) {
        return pinLabelContentBody(composer, i);
    }

    public static Unit unlockButtonContent(RowScope rowScope, Composer composer, int i) {
        return unlockButtonContentBody(rowScope, composer, i);
    }

    /**
     * rowScope.getClass() only forces a NullPointerException on a null scope; the scope is not
     * otherwise used.
     */
    private static final Unit unlockButtonContentBody(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        // shouldExecute decides from the changed-mask test (bits under mask 17 not equal to 16)
        // and bit 0 whether to emit. The skip path calls skipToGroupEnd so the composer's groups
        // stay balanced without emitting anything.
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            // Trace start and end are gated on the same check, so they stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1661446107, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$AppLockScreenKt.lambda$1661446107.<anonymous> (AppLockScreen.kt:134)");
            }
            // Unlock label: 11 sp, bold, the monospace family from MatrixColors, and the default
            // color. The retry body uses the same styling with another string.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.button_unlock_with_pin, composer, 0), null, 0L, null, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), MatrixColors.INSTANCE.getMono(composer, 6), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit pinLabelContentBody(Composer composer, int i) {
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(229664521, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$AppLockScreenKt.lambda$229664521.<anonymous> (AppLockScreen.kt:101)");
            }
            // Unlike the button labels, this label sets the dim color and 12 sp, and keeps normal
            // weight.
            String label = StringResources_androidKt.stringResource(R.string.field_app_lock_pin, composer, 0);
            FontFamily mono = MatrixColors.INSTANCE.getMono(composer, 6);
            TextKt.Text_Nvy7gAk(label, null, MatrixColors.INSTANCE.getDim(composer, 6), null, TextUnitKt.getSp(12), null, null, mono, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit retryButtonContentBody(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-280732358, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$AppLockScreenKt.lambda$-280732358.<anonymous> (AppLockScreen.kt:158)");
            }
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.button_retry_biometric, composer, 0), null, 0L, null, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), MatrixColors.INSTANCE.getMono(composer, 6), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1597440, 0, 261934);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
