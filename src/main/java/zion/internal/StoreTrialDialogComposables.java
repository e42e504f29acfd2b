/*
 * Holds one Compose lambda singleton that draws the store trial dialog's continue label inside a
 * row. The lambda is created once with a fixed key. It delegates through renderContinueLabel to a
 * private content function, which reads the text from string resources and the font from
 * ZionTheme.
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

import com.bravirel.app.R;
import kotlin.Unit;

public abstract class StoreTrialDialogComposables {

    /**
     * The same key appears in the trace event below; false marks the lambda as untracked.
     */
    public static final ComposableLambda storeTrialContinueLambda = ComposableLambdaKt.composableLambdaInstance(352627066, false, (kotlin.jvm.functions.Function3<RowScope, Composer, Integer, Unit>) StoreTrialDialogComposables::renderContinueLabel);

    public static Unit renderContinueLabel(RowScope rowScope, Composer composer, int changed) {
        return continueLabelContent(rowScope, composer, changed);
    }

    // Bold "continue" label of the store trial welcome dialog.
    private static final Unit continueLabelContent(RowScope rowScope, Composer composer, int changed) {
        // Throws NullPointerException here if rowScope is null; the scope is not used otherwise.
        rowScope.getClass();
        // Content runs only when the change bits allow it. With changed 16 (0x10 set, bit 0
        // clear), Compose may skip to the group end, while changed 0 or 17 makes it draw.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            // Tracing runs only while a trace is being recorded, and each start has a matching end
            // below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(352627066, changed, -1,
                        "com.bravirel.app.ui.screens.ComposableSingletons$StoreTrialWelcomeDialogKt.lambda$352627066.<anonymous> (StoreTrialWelcomeDialog.kt:69)");
            }
            String label = StringResources_androidKt.stringResource(R.string.store_trial_dialog_continue, composer, 0);
            FontFamily family = ZionTheme.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(label, null, 0L, null, 0L, null, FontWeight.Companion.getBold(), family, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 1572864, 0, 261950);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
