/*
 * Compose recomposition lambda that runs one of two composables again with captured arguments.
 * Selectors 0 and 1 both call FcmToggleSection with the captured Context. Any other selector calls
 * DocumentPreviewCard with the captured String. The Integer passed to invoke is unboxed and then
 * discarded. The captured flags are forwarded instead, with bit 1 added through
 * updateChangedFlags.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewLambda implements Function2 {
    public final int caseSelector;
    public final Object payload;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The constructor takes changed flags, default flags, selector and payload, in that order.
     */
    public PreviewLambda(int i, int i2, int i3, Object obj) {
        this.caseSelector = i3;
        this.payload = obj;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int caseSelector = this.caseSelector;
        Object arg2 = changed;
        Object arg1 = composer;
        Unit unit = Unit.INSTANCE;
        int defaultFlags = this.defaultFlags;
        int changedFlags = this.changedFlags;
        Object payload = this.payload;
        switch (caseSelector) {
            case 0:
                Context context = (Context) payload;
                ((Integer) arg2).intValue();
                FcmToggleSectionKt.FcmToggleSection(context, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                return unit;
            case 1:
                Context context2 = (Context) payload;
                ((Integer) arg2).intValue();
                FcmToggleSectionKt.FcmToggleSection(context2, (Composer)arg1, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                return unit;
            default:
                String str = (String) payload;
                ((Integer) arg2).intValue();
                // Here the roles swap compared with cases 0 and 1. changedFlags goes in as a plain
                // argument, and defaultFlags is combined with 1 and passed through
                // updateChangedFlags.
                MediaPreviewScreenKt.DocumentPreviewCard(str, changedFlags, (Composer) arg1, RecomposeScopeImplKt.updateChangedFlags(defaultFlags | 1));
                return unit;
        }
    }
}
