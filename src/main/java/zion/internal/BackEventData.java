/*
 * Holds a plain, immutable copy of an Android BackEvent's touch position, progress and swipe edge.
 * The four values are read through the Api34Impl helper, and toString writes them out in
 * BackEventCompat format.
 */
package zion.internal;

import android.window.BackEvent;

import androidx.activity.Api34Impl;

public final class BackEventData {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * Reads the four values once at construction, so the object keeps plain fields and no
     * reference to backEvent.
     */
    public BackEventData(BackEvent backEvent) {
        Api34Impl backEventReader = Api34Impl.INSTANCE;
        float touchX = backEventReader.touchX(backEvent);
        float touchY = backEventReader.touchY(backEvent);
        float progress = backEventReader.progress(backEvent);
        int swipeEdge = backEventReader.swipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BackEventCompat{touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        return StringBuilderUtils.finish(sb, this.swipeEdge, '}');
    }
}
