/*
 * Restart callback that captures a TabRowDefaults receiver, a modifier, a float offset, a long
 * container color and two tab ints. When invoked, it replays one of two TabRowDefaults calls with
 * the Composer it receives.
 */
package zion.internal;

import androidx.compose.material3.TabRowDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

public final class TabRowFunction implements Function2 {

    public final int kind;

    public final TabRowDefaults defaults;

    public final Modifier modifier;

    public final float offset;

    public final long containerColor;

    public final int selectedTab;

    public final int tabCount;

    public TabRowFunction(TabRowDefaults defaults, Modifier modifier, float offset, long containerColor, int selectedTab, int tabCount, int kind) {
        this.defaults = defaults;
        this.modifier = modifier;
        this.offset = offset;
        this.containerColor = containerColor;
        this.selectedTab = selectedTab;
        this.tabCount = tabCount;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 selects TabRowDefaults.c, and any other kind selects TabRowDefaults.b. The
        // changed argument must be a non-null Integer, since it is unboxed, and is passed on as
        // given.
        switch(kind) {
            case 0: {
                return TabRowDefaults.c(this.defaults , this.modifier , this.offset , this.containerColor , this.selectedTab, this.tabCount , (Composer) composerArg , ((Integer) changedArg).intValue());
            }
            default:{
                return TabRowDefaults.b(this.defaults , this.modifier , this.offset , this.containerColor , this.selectedTab, this.tabCount , (Composer) composerArg , ((Integer) changedArg).intValue());
            }
        }
    }
}
