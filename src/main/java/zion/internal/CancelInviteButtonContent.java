/*
 * Compose row content that draws the cancel-group-invite label as 12sp text in the theme font,
 * colored with the action color of the ZionColors it was built with. Callers reach the typed
 * invoke through the generic three-argument bridge, which unboxes the change flags and returns
 * Unit.
 */
package zion.internal;

import androidx.compose.foundation.layout.RowScope;
import zion.internal.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.TextUnitKt;

import com.bravirel.app.R;
import kotlin.Unit;

public final class CancelInviteButtonContent implements kotlin.jvm.functions.Function3 {

    public final ZionColors colors;

    public CancelInviteButtonContent(ZionColors zionColors) {
        this.colors = zionColors;
    }

    public final void invoke(RowScope rowScope, Composer composer, int intValue) {
        // The masked change flags go to shouldExecute; when it answers false the body is skipped
        // and skipToGroupEnd keeps the earlier output for this group.
        if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
            // Trace start and end are paired and both depend on isTraceInProgress, so no trace
            // call is made while tracing is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-852002459, intValue, -1, "com.bravirel.app.ui.screens.GroupDetailsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GroupDetailsScreen.kt:134)");
            }
            String e = StringResources_androidKt.stringResource(R.string.action_cancel_group_invite, composer, 0);
            long j = this.colors.getActionColor();
            FontFamily fontFamily = ZionThemeExtensionsKt.zionFont(composer, 0);
            TextKt.Text_Nvy7gAk(e, null, j, null, TextUnitKt.getSp(12), null, null, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 261994);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // obj3 must be a Number holding the change flags; any other type fails the cast before the
        // typed invoke runs.
        invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }
}
