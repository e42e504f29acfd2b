/*
 * Restart callback that recomposes ZionVoiceBubbleContent with the audio bytes, text, color,
 * modifier and click handler captured at the first call. The changed argument is ignored; the
 * captured flags with their lowest bit set go through updateChangedFlags, and the default mask
 * passes through unchanged.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VoiceBubbleContentComposable implements Function2 {
    public final byte[] bytes;
    public final Function0 onClick;
    public final String text;
    /**
     * Passed to the callee as the raw int it was given.
     */
    public final int textColor;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        VoiceBubbleContentKt.ZionVoiceBubbleContent(this.bytes, this.text, this.textColor, this.modifier, this.onClick, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }

    /**
     * The parameter i is stored as textColor.
     */
    public VoiceBubbleContentComposable(byte[] bytes, String text, int i, Modifier modifier, Function0 onClick, int changedFlags, int defaultFlags) {
        this.bytes = bytes;
        this.text = text;
        this.textColor = i;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
