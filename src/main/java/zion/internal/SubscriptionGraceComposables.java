/*
 * Holds the two composable button labels of the subscription grace screen, renew and snooze. Each
 * ComposableLambda field wraps a RowScopeContentSwitch selected by 28 or 29. Each public wrapper
 * forwards to a private body that emits one Text from a string resource or skips its group. The
 * key passed to composableLambdaInstance equals the key in the body's traceEventStart call, so the
 * two must change together.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import zion.internal.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravirel.app.R;
import kotlin.Unit;

public abstract class SubscriptionGraceComposables {
    public static final ComposableLambda renewButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1265629233, false, new RowScopeContentSwitch(28));
    public static final ComposableLambda snoozeButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1638414046, false, new RowScopeContentSwitch(29));

    public static Unit renewButtonContent(RowScope rowScope, Composer composer, int i) {
        return renewButtonContentBody(rowScope, composer, i);
    }

    public static Unit snoozeButtonContent(RowScope rowScope, Composer composer, int i) {
        return snoozeButtonContentBody(rowScope, composer, i);
    }

    /**
     * rowScope.getClass() serves only to throw NullPointerException on a null scope.
     */
    private static final Unit renewButtonContentBody(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        // shouldExecute decides from the changed bits under mask 17 and from bit 0 whether to
        // emit. The skipped path calls skipToGroupEnd so the composer's groups stay balanced.
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1265629233, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SubscriptionGraceScreenKt.lambda$-1265629233.<anonymous> (SubscriptionGraceScreen.kt:104)");
            }
            // Renew label: bold, with the default color and the default font size (0L).
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.button_renew_subscription, composer, 0), null, 0L, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 1572864, 0, 262078);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit snoozeButtonContentBody(RowScope rowScope, Composer composer, int i) {
        rowScope.getClass();
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1638414046, i, -1, "com.bravirel.app.ui.screens.ComposableSingletons$SubscriptionGraceScreenKt.lambda$-1638414046.<anonymous> (SubscriptionGraceScreen.kt:120)");
            }
            // The snooze label differs: it uses the dim color from MatrixColors, 12 sp, centered
            // text and normal weight.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R.string.grace_snooze_button, composer, 0), null, MatrixColors.INSTANCE.getDim(composer, 6), null, TextUnitKt.getSp(12), null, null, null, 0L, null, TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()), 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261098);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
