/*
 * A single-input video graph variant that holds a list of entries and creates one
 * FrameProcessingWrapper for it. createProcessor first initializes the requested input, then
 * builds the wrapper from that input's graph, the entries and initialOffsetUs. finish passes -3 to
 * renderFrame on the graph for inputIndex.
 */
package zion.internal;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

public final class TrackGroupHolder extends SingleInputVideoGraphBase implements GraphInputHost {

    public FrameProcessingWrapper processingWrapper;
    public final List entries;

    @Override
    public final void finish() {
        ((GraphImpl) requireGraph(this.inputIndex)).renderFrame(-3L);
    }

    @Override
    public final FrameProcessor createProcessor(int i) throws WrappedException2 {
        // processingWrapper must still be null here. That holds only before the first call
        // completes, because the wrapper is stored right after it is built.
        Preconditions2.checkState(this.processingWrapper == null);
        initialize(i);
        FrameProcessingWrapper wrapper = new FrameProcessingWrapper(requireGraph(i), this.entries, this.initialOffsetUs);
        this.processingWrapper = wrapper;
        return wrapper;
    }

    public TrackGroupHolder(long offsetUs, Context context, List list, Executor executor, ComponentRegistry componentRegistry, ExecutorHolder executorHolder, ClientSupport clientSupport, VideoGraphFactory videoGraphFactory, GraphCallback graphCallback, boolean enabled) {
        super(context, videoGraphFactory, componentRegistry, graphCallback, executorHolder, executor, clientSupport, enabled, offsetUs);
        this.entries = list;
    }
}
