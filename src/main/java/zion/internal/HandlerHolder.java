/*
 * Pairs a Handler with a MediaSourceEventListener in two mutable fields, both null until assigned.
 */
package zion.internal;

import android.os.Handler;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class HandlerHolder {
    public Handler handler;
    public MediaSourceEventListener listener;
}
