package zion.internal;

import android.content.Context;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

/**
 * Wraps one graph that is created by initialize. inputCount stays -1 until initialize runs, and
 * release takes effect only once.
 */
public abstract class SingleInputVideoGraphBase implements c83 {
    public final Context context;
    public final VideoGraphFactory graphFactory;
    public MarkerInterface3 graph;
    public boolean initialized;
    public int inputCount;
    public final boolean isSingleInput;
    public final ComponentContainer listener;
    public SurfaceConfig listenerHolder;
    public volatile boolean ended;
    public final Executor executor;
    public boolean released;
    public final ExecutorHolder textureIdProvider;
    public final long timeoutMs;
    public final ComponentRegistry videoCompositorSettings;

    public SingleInputVideoGraphBase(Context context, VideoGraphFactory graphFactory, ComponentRegistry videoCompositorSettings, ComponentContainer listener, ExecutorHolder textureIdProvider, Executor executor, ClientSupport compositorMode, boolean isSingleInput, long timeoutMs) {
        Preconditions2.checkArgument(ClientSupport.NONE == compositorMode, "SingleInputVideoGraph does not use VideoCompositor, and therefore cannot apply VideoCompositorSettings");
        this.context = context;
        this.graphFactory = graphFactory;
        this.videoCompositorSettings = videoCompositorSettings;
        this.listener = listener;
        this.textureIdProvider = textureIdProvider;
        this.executor = executor;
        this.isSingleInput = isSingleInput;
        this.timeoutMs = timeoutMs;
        // -1 means "not initialized yet"; both initialize and requireGraph check for it.
        this.inputCount = -1;
    }

    /**
     * Accepts only the index equal to inputCount, and only after initialize. After release the
     * null check fails instead.
     */
    public final MarkerInterface3 requireGraph(int inputIndex) {
        Preconditions2.checkArgument(this.inputCount != -1 && this.inputCount == inputIndex);
        MarkerInterface3 it = this.graph;
        Preconditions2.checkNotNull(it);
        return it;
    }

    @Override
    public final void b() {
    }

    public final void initialize(int inputCount) throws WrappedException2 {
        if (this.graph == null) {
            boolean wasReleased = this.released;
        }
        // A second initialize fails here, including one after release, because inputCount is no
        // longer -1.
        Preconditions2.checkState(this.inputCount == -1);
        this.inputCount = inputCount;
        // With the direct executor, callbacks run inline on whatever thread the graph calls from.
        MarkerInterface3 graph = this.graphFactory.create(this.context, this.textureIdProvider, this.videoCompositorSettings, this.isSingleInput, MoreExecutors.directExecutor(), new GraphCallback(this));
        this.graph = graph;
        // A surface config set before initialize is applied here.
        SurfaceConfig it = this.listenerHolder;
        if (it != null) {
            ((GraphImpl) graph).setSurfaceConfig(it);
        }
    }

    @Override
    public final void d(SurfaceConfig listenerHolder) {
        // Stored even when no graph exists yet, so that initialize can apply it later.
        this.listenerHolder = listenerHolder;
        MarkerInterface3 it = this.graph;
        if (it != null) {
            ((GraphImpl) it).setSurfaceConfig(listenerHolder);
        }
    }

    @Override
    public final boolean i() {
        return this.ended;
    }

    @Override
    public final void release() {
        // Repeat calls do nothing.
        if (this.released) {
            return;
        }
        MarkerInterface3 markerInterface3 = this.graph;
        if (markerInterface3 != null) {
            ((GraphImpl) markerInterface3).release();
            // Clearing the field makes requireGraph fail after release.
            this.graph = null;
        }
        this.released = true;
    }
}
