package zion.internal;

import android.window.BackEvent;

public final class BackEventData {
    public final float touchX;
    public final float touchY;
    public final float progress;
    public final int swipeEdge;

    /**
     * All four values are copied out of the platform event at construction, so later reads do not
     * touch the event.
     */
    public BackEventData(BackEvent backEvent) {
        BackEventReader backEventReader = BackEventReader.INSTANCE;
        float touchX = backEventReader.getTouchX(backEvent);
        float touchY = backEventReader.getTouchY(backEvent);
        float progress = backEventReader.getProgress(backEvent);
        int swipeEdge = backEventReader.getSwipeEdge(backEvent);
        this.touchX = touchX;
        this.touchY = touchY;
        this.progress = progress;
        this.swipeEdge = swipeEdge;
    }

    public final String toString() {
        // The text uses the label BackEventCompat, not the class name.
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
