/*
 * Chooses a scroll feedback helper by platform level: PlatformScrollFeedback wrapping the view on
 * API 35 and above, otherwise DataCollector(22).
 */
package zion.internal;

import android.os.Build;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollHelperHolder {
    public final ScrollFeedback helper;

    public NestedScrollHelperHolder(NestedScrollView nestedScrollView) {
        this.helper = Build.VERSION.SDK_INT >= 35
                ? new PlatformScrollFeedback(nestedScrollView)
                : new DataCollector(22);
    }
}
