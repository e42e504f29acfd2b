/*
 * Restart callback that Compose calls to recompose EntitlementExpiryBanner with the arguments
 * captured at the first call. Each invocation forwards the stored state, dismiss callback and
 * modifier together with the new composer.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EntitlementExpiryBannerComposable implements Function2 {
    public final int defaultFlags;
    public final Modifier modifier;
    public final Function0 onDismiss;
    public final ConnectionState state;
    public final int classId;
    public final int changedFlags;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Every classId value leads to the same call, so the captured selector does not change
        // behavior.
        switch (this.classId) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Number) changed).intValue();
                EntitlementExpiryBannerKt.EntitlementExpiryBanner(this.state, this.onDismiss, this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composer;
                ((Number) changed).intValue();
                EntitlementExpiryBannerKt.EntitlementExpiryBanner(this.state, this.onDismiss, this.modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * The constructor takes its arguments in a different order from the field order, so classId is
     * last here.
     */
    public EntitlementExpiryBannerComposable(ConnectionState entitlementStatus, Function0 onDismiss, Modifier modifier, int changedFlags, int defaultFlags, int classId) {
        this.classId = classId;
        this.state = entitlementStatus;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
