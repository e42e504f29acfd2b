/*
 * Sets a View's tooltip text through View.setTooltipText, which needs API 26.
 */
package zion.internal;

import android.view.View;

public abstract class TooltipHelper {
    public static void setTooltip(View view, CharSequence str) {
        view.setTooltipText(str);
    }
}
