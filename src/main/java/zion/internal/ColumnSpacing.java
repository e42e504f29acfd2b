package zion.internal;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Fixed gaps in a column of a Java composable, which passes its composer and change flags.
 */
public final class ColumnSpacing {
    private ColumnSpacing() {
    }

    /** A gap of height dp below modifier. */
    public static void addSpacer(float height, int changed, Composer composer, Modifier modifier) {
        SpacerKt.Spacer(ColumnGaps.heightOf(modifier, height), composer, changed);
    }
}
