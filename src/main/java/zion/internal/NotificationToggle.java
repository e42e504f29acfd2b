/*
 * A Function2 that, given a Composer, calls NotificationOnOffKt.NotificationOnOffControl_JHQioms
 * again with every argument captured at construction.
 */
package zion.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NotificationToggle implements Function2 {
    public final boolean enabled;
    public final Function1 onToggle;
    public final Modifier modifier;
    public final long flags;
    public final int changedFlags;
    public final int defaultFlags;

    public NotificationToggle(boolean enabled, Function1 onToggle, Modifier modifier, long flags, int changedFlags, int defaultFlags) {
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.modifier = modifier;
        this.flags = flags;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object int1) {
        Composer currentComposer = (Composer) composer;
        ((Integer) int1).getClass();
        // Bit 0 is ORed into the captured changedFlags before updateChangedFlags derives this
        // call's flags. defaultFlags passes through untouched, and the Integer argument is only
        // null-checked.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        NotificationOnOffKt.NotificationOnOffControl_JHQioms(enabled, onToggle, modifier, flags, currentComposer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
