/*
 * Restart callback that passes the captured tab row arguments, plus the new composer and changed
 * value, to TabRowKt.h when classId is 0 and to TabRowKt.f otherwise. Unlike the other restart
 * callbacks here, it passes changedFlags unmodified and returns the callee's result.
 */
package zion.internal;

import androidx.compose.material3.TabRowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TabRowComposable implements Function2 {
    public final Function2 divider;
    public final Function2 indicator;
    public final int classId;
    public final int changedFlags;
    /**
     * color and contentColor are colors packed into longs and passed through unchanged.
     */
    public final long color;
    public final long contentColor;
    public final Function3 tabs;
    public final Modifier modifier;

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.classId) {
            case 0:
                // changed must be an Integer; any other Number type fails the cast.
                return TabRowKt.h(this.modifier, this.color, this.contentColor, this.tabs, this.indicator, this.divider, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
            default:
                return TabRowKt.f(this.modifier, this.color, this.contentColor, this.tabs, this.indicator, this.divider, this.changedFlags, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    public TabRowComposable(Modifier modifier, long j, long j2, Function3 tabs, Function2 indicator, Function2 divider, int changedFlags, int classId) {
        this.classId = classId;
        this.modifier = modifier;
        this.color = j;
        this.contentColor = j2;
        this.tabs = tabs;
        this.indicator = indicator;
        this.divider = divider;
        this.changedFlags = changedFlags;
    }
}
