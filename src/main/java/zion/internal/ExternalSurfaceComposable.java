/*
 * Captures the arguments of one of three composable calls (an external surface, an ephemeral
 * visibility binder or a sheet action row) so that each can be run later as a Function2 of
 * Composer and Integer. The constructor that is used sets id. invoke casts the shared Object
 * fields back to what that id stored and forwards them.
 */
package zion.internal;

import androidx.compose.foundation.AndroidExternalSurface_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;

/**
 * Packs three composable calls into one Function2. Each constructor fixes the id and the meaning of
 * the fields, so the field names match only the id 1 call.
 */
public final class ExternalSurfaceComposable implements kotlin.jvm.functions.Function2 {
    public final int id;
    public final long text;
    public final boolean formatter;
    public final Object onRetry;
    public final Object isInLandscape;
    public final Object onCallFailed;
    /**
     * In ids 1 and 2, dirty gets bit 0 set, goes through updateChangedFlags and is passed as the
     * changed argument, with xTranslation passed last. Id 0 hands both values unchanged to e,
     * together with the Integer.
     */
    public final int dirty;
    public final int xTranslation;

    /**
     * id 1: onRetry is a Function0, isInLandscape a Modifier, and onCallFailed a Function2.
     */
    public ExternalSurfaceComposable(long text, boolean formatter, kotlin.jvm.functions.Function0 onRetry, Modifier isInLandscape, kotlin.jvm.functions.Function2 onCallFailed, int dirty, int xTranslation) {
        this.id = 1;
        this.text = text;
        this.formatter = formatter;
        this.onRetry = onRetry;
        this.isInLandscape = isInLandscape;
        this.onCallFailed = onCallFailed;
        this.dirty = dirty;
        this.xTranslation = xTranslation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Ids other than 0 and 1 take the action row branch, so a field type that does not match
        // the id throws ClassCastException at its cast.
        switch (this.id) {
            case 0:
                // Only this branch uses the Integer argument and returns the callee's result; the
                // other two ignore the Integer and return Unit.
                return AndroidExternalSurface_androidKt.e((Modifier) this.isInLandscape, this.formatter, this.text, (float[]) this.onRetry, (kotlin.jvm.functions.Function1) this.onCallFailed, this.dirty, this.xTranslation, (Composer) obj, (Integer) obj2);
            case 1:
                {
                    Composer composer = (Composer) obj;
                    // Setting bit 0 turns, for example, a dirty of 4 into 5 before
                    // updateChangedFlags.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.dirty | 1);
                    EphemeralMessageVisibilityKt.EphemeralBindOnVisible(this.text, this.formatter, (kotlin.jvm.functions.Function0) this.onRetry, (Modifier) this.isInLandscape, (kotlin.jvm.functions.Function2) this.onCallFailed, composer, updateChangedFlags, this.xTranslation);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.dirty | 1);
                    ZionSheetKt.ZionSheetActionRow_T042LqI((String) this.isInLandscape, (kotlin.jvm.functions.Function0) this.onRetry, this.text, (String) this.onCallFailed, this.formatter, composer, updateChangedFlags, this.xTranslation);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * id 0: onRetry holds a float[] and onCallFailed holds a Function1.
     */
    public ExternalSurfaceComposable(Modifier isInLandscape, boolean formatter, long text, float[] onRetry, kotlin.jvm.functions.Function1 onCallFailed, int dirty, int xTranslation) {
        this.id = 0;
        this.isInLandscape = isInLandscape;
        this.formatter = formatter;
        this.text = text;
        this.onRetry = onRetry;
        this.onCallFailed = onCallFailed;
        this.dirty = dirty;
        this.xTranslation = xTranslation;
    }

    /**
     * id 2, sheet action row: isInLandscape and onCallFailed hold Strings, onRetry a Function0,
     * and text the long that is passed third.
     */
    public ExternalSurfaceComposable(String isInLandscape, kotlin.jvm.functions.Function0 onRetry, long text, String onCallFailed, boolean formatter, int dirty, int xTranslation) {
        this.id = 2;
        this.isInLandscape = isInLandscape;
        this.onRetry = onRetry;
        this.text = text;
        this.onCallFailed = onCallFailed;
        this.formatter = formatter;
        this.dirty = dirty;
        this.xTranslation = xTranslation;
    }
}
