package zion.internal;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * A factory interface for creating {@link VideoGraph}.
 */
public interface VideoGraphFactory {
    VideoGraph create(
            Context context,
            ExecutorHolder frameTimingConsumer,
            ComponentRegistry debugViewProvider,
            boolean renderFramesAutomatically,
            Executor listenerExecutor,
            GraphCallback listener
    ) throws WrappedException2;
}
