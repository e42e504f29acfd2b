/*
 * Receives codec frame-rendered callbacks as Handler messages and applies them to a
 * VideoCodecRenderer. The constructor registers this object with the codec adapter together with a
 * Handler built around it. handleMessage rebuilds the 64-bit timestamp, and onFrameRendered then
 * updates the renderer's size reports, counters and first-frame state.
 */
package zion.internal;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Surface;

public final class OnFrameRenderedHandler implements Handler.Callback {
    public final VideoCodecRenderer renderer;
    public final Handler handler;

    public OnFrameRenderedHandler(VideoCodecRenderer renderer, CodecAdapter codecAdapter) {
        this.renderer = renderer;
        Handler createHandler = TimeUtils.createHandler(this);
        this.handler = createHandler;
        codecAdapter.setAsyncCallback(this, createHandler);
    }

    public final void onFrameRendered(long timeUs) {
        Surface surface;
        VideoCodecRenderer renderer = this.renderer;
        // Callbacks from a handler the renderer no longer holds, or arriving with no codec, are
        // ignored.
        if (this != renderer.frameRenderedHandler || renderer.codec == null) {
            return;
        }
        // Long.MAX_VALUE marks end of stream: only endOfStreamPending is set and no frame is
        // counted.
        if (timeUs == Long.MAX_VALUE) {
            renderer.endOfStreamPending = true;
            return;
        }
        try {
            VideoEventDispatcher eventDispatcher = renderer.eventDispatcher;
            renderer.updateOutputFormatForTime(timeUs);
            VideoDimensions videoSize = renderer.decodedVideoSize;
            // Reports only a known size that differs from the last one reported, so frames of an
            // unchanged size send no event.
            if (!videoSize.equals(VideoDimensions.UNKNOWN) && !videoSize.equals(renderer.reportedVideoSize)) {
                renderer.reportedVideoSize = videoSize;
                eventDispatcher.videoSizeChanged(videoSize);
            }
            renderer.counters.renderedCount++;
            FrameReleaseState releaseState = renderer.releaseState;
            // A firstFrameState other than 3 means no frame had been rendered yet; storing 3 makes
            // later frames skip the first-frame event.
            int firstFrame = releaseState.firstFrameState != 3 ? 1 : 0;
            releaseState.firstFrameState = 3;
            releaseState.clock.getClass();
            releaseState.lastRenderTimeUs = TimeUtils.msToUs(SystemClock.elapsedRealtime());
            if (firstFrame != 0 && (surface = renderer.displaySurface) != null) {
                Handler handler = eventDispatcher.handler;
                if (handler != null) {
                    handler.post(new RenderedFirstFrameTask(eventDispatcher, surface, SystemClock.elapsedRealtime()));
                }
                renderer.firstFrameRendered = true;
            }
            renderer.onOutputProcessed(timeUs);
        } catch (RendererException e) {
            // The failure is kept on the renderer instead of propagating out of the handler
            // callback.
            renderer.pendingException = e;
        }
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Only message 0 carries a frame; other codes return false so the Handler deals with them
        // itself. Masking each half with 4294967295L stops sign extension, so arg1 = 1 and arg2 =
        // -1 give 8589934591.
        if (message.what != 0) {
            return false;
        }
        int sdkInt = TimeUtils.SDK_INT;
        // The 64-bit timestamp arrives split into the two int arguments.
        onFrameRendered(((message.arg1 & 4294967295L) << 32) | (message.arg2 & 4294967295L));
        return true;
    }
}
