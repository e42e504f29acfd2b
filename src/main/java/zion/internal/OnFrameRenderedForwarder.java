/*
 * Forwards MediaCodec frame-rendered callbacks to an OnFrameRenderedHandler, passing on only
 * presentationTimeUs. On API level 30 and up, the sink's onFrameRendered runs inside the callback
 * itself. Below that, the time is posted to the sink's handler as a message with what 0 at the
 * front of its queue.
 */
package zion.internal;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

public final class OnFrameRenderedForwarder implements MediaCodec.OnFrameRenderedListener {
    public final int mode;
    public final OnFrameRenderedHandler renderSink;

    public OnFrameRenderedForwarder(CodecAdapter codecAdapter, OnFrameRenderedHandler renderSink, int mode) {
        this.mode = mode;
        this.renderSink = renderSink;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime) {
        int i = this.mode;
        OnFrameRenderedHandler sink = this.renderSink;
        // Both branches run the same steps for every mode value.
        switch (i) {
            case 0:
                Handler handler = sink.handler;
                // Example for the older path: 0x100000002 µs gives arg1 = 1 and arg2 = 2; the low
                // half can be negative as an int, so rejoining needs ((long) arg1 << 32) | (arg2 &
                // 0xFFFFFFFFL).
                if (TimeUtils.sdkInt >= 30) {
                    sink.onFrameRendered(presentationTimeUs);
                    break;
                } else {
                    // The 64-bit timestamp is split into the message's two int arguments.
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    break;
                }
            default:
                Handler handler2 = sink.handler;
                if (TimeUtils.sdkInt >= 30) {
                    sink.onFrameRendered(presentationTimeUs);
                    break;
                } else {
                    handler2.sendMessageAtFrontOfQueue(Message.obtain(handler2, 0, (int) (presentationTimeUs >> 32), (int) presentationTimeUs));
                    break;
                }
        }
    }
}
