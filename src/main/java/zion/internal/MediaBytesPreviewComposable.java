/*
 * Restart callback that recomposes ZionMediaBytesPreview_oilTxCY from the bytes, name, modifier,
 * size and enabled flag captured at the first call. Compose calls invoke with a new composer. The
 * callback sets the lowest bit of the captured changed flags, normalizes them with
 * updateChangedFlags, and passes the default-parameter mask through unchanged.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaBytesPreviewComposable implements Function2 {
    public final byte[] bytes;
    public final boolean enabled;
    public final int changedFlags;
    public final int defaultFlags;
    public final Modifier modifier;
    public final String name;
    /**
     * Stored as a boxed Dp and passed through as is.
     */
    public final Dp size;
    public final int classId;

    @Override
    public final Object invoke(Object composer, Object changed) {
        // All three classId branches make the identical call, so any selector value gives the same
        // recomposition.
        switch (this.classId) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Number) changed).intValue();
                MediaPreviewScreenKt.ZionMediaBytesPreview_oilTxCY(this.bytes, this.name, this.modifier, this.size, this.enabled, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            case 1:
                Composer composer3 = (Composer) composer;
                ((Number) changed).intValue();
                MediaPreviewScreenKt.ZionMediaBytesPreview_oilTxCY(this.bytes, this.name, this.modifier, this.size, this.enabled, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) composer;
                ((Number) changed).intValue();
                MediaPreviewScreenKt.ZionMediaBytesPreview_oilTxCY(this.bytes, this.name, this.modifier, this.size, this.enabled, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * The dp and z arguments become size and enabled; classId is stored first but has no effect on
     * behavior.
     */
    public MediaBytesPreviewComposable(byte[] bytes, String name, Modifier modifier, Dp dp, boolean z, int changedFlags, int defaultFlags, int classId) {
        this.classId = classId;
        this.bytes = bytes;
        this.name = name;
        this.modifier = modifier;
        this.size = dp;
        this.enabled = z;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
