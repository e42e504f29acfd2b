/*
 * Single-method contract that returns a VideoFrameProcessor from a context, a debug view provider,
 * color info, an automatic-render flag, an executor and a listener. It reports failures as
 * WrappedException2.
 */
package zion.internal;

import android.content.Context;

import androidx.media3.common.ColorInfo;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.VideoFrameProcessor;

import java.util.concurrent.Executor;

/**
 * A factory interface for creating {@link VideoFrameProcessor}.
 */
public interface VideoGraphFactory {
    VideoFrameProcessor create(
            Context context,
            DebugViewProvider frameTimingConsumer,
            ColorInfo debugViewProvider,
            boolean renderFramesAutomatically,
            Executor listenerExecutor,
            VideoFrameProcessor.Listener listener
    ) throws WrappedException2;
}
