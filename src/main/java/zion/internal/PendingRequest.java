/*
 * Mutable holder that pairs a MediaItem with Effects, plus done and active flags, a timestamp and
 * a retry count.
 */
package zion.internal;

import androidx.media3.common.MediaItem;
import androidx.media3.transformer.Effects;

public final class PendingRequest {
    public MediaItem source;
    public Effects owner;
    public boolean isDone;
    public boolean isActive;
    public long timestamp;
    public int retryCount;
}
