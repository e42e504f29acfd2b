/*
 * Stores every argument of a DisintegratingMessageWrapper call and replays that call when invoked
 * with a Composer and an Integer. Each invoke reruns the wrapper with the stored values, the given
 * Composer and recomputed changed flags, and returns Unit.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DisintegratingMessageContent implements Function2 {
    public final long id;
    public final Long extra;
    public final boolean enabled;
    public final boolean animated;
    public final Function0 leadingContent;
    public final Function0 trailingContent;
    public final androidx.compose.ui.Modifier modifier;
    public final Function2 body;
    public final int changedFlags;
    public final int changedFlags2;

    public DisintegratingMessageContent(long id, Long extra, boolean enabled, boolean animated, Function0 leadingContent, Function0 trailingContent, androidx.compose.ui.Modifier modifier, Function2 body, int changedFlags, int changedFlags2) {
        this.id = id;
        this.extra = extra;
        this.enabled = enabled;
        this.animated = animated;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.modifier = modifier;
        this.body = body;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public Object invoke(Object p0, Object p1) {
        ((Integer) p1).intValue();
        // Bit 0 is set before updateChangedFlags, while changedFlags2 goes on unchanged.
        int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);

        MessageDisintegrationEffectKt.DisintegratingMessageWrapper(id, extra, enabled, animated, leadingContent, trailingContent, modifier, body, (Composer) p0, updatedChangedFlags, changedFlags2);
        return Unit.INSTANCE;
    }
}
