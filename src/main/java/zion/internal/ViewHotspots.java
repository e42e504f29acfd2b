/*
 * Static helper that passes a point to View.drawableHotspotChanged for the given view.
 */
package zion.internal;

import android.view.View;

public abstract class ViewHotspots {
    public static void updateHotspot(View view, float x, float y) {
        view.drawableHotspotChanged(x, y);
    }
}
