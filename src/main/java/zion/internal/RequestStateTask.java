/*
 * A Runnable that sends one fixed event through the EventDispatcher reached via
 * owner.callback.view.dispatcher. Which event it sends is set by the stage the constructor stores.
 * Each overload keeps only the owner and drops its other arguments.
 */
package zion.internal;

public final class RequestStateTask implements Runnable {
    // Selects which event run() reports
    public final int stage;
    /**
     * Provides the callback whose view holds the dispatcher used in run().
     */
    public final SurfaceOwner owner;

    /**
     * The Format and FormatCallback form sets stage 5.
     */
    public RequestStateTask(SurfaceOwner surfaceOwner, Format format, FormatCallback formatCallback) {
        this.stage = 5;
        this.owner = surfaceOwner;
    }

    /**
     * The (int, long) form sets stage 1.
     */
    public RequestStateTask(SurfaceOwner surfaceOwner, int i, long j) {
        this.stage = 1;
        this.owner = surfaceOwner;
    }

    /**
     * The (String, long, long) form sets stage 0.
     */
    public RequestStateTask(SurfaceOwner surfaceOwner, String str, long j, long j2) {
        this.stage = 0;
        this.owner = surfaceOwner;
    }

    /**
     * The (long, int) form sets stage 2.
     */
    public RequestStateTask(SurfaceOwner surfaceOwner, long j, int i) {
        this.stage = 2;
        this.owner = surfaceOwner;
    }

    /**
     * Takes the stage straight from i. This is how stages 3 and 4 are reached, and any value
     * outside 0 to 5 falls to the default branch.
     */
    public RequestStateTask(SurfaceOwner surfaceOwner, Object obj, int i) {
        this.stage = i;
        this.owner = surfaceOwner;
    }

    /**
     * Stage to event code: 0 sends 1016, 1 sends 1018, 2 sends 1021, 3 sends 1030, 4 sends 1015, 5
     * sends 1017, and any other stage sends 1019. Stages 1 and 2 take their event time from the
     * current media period, while the others use generateEventTime().
     */
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.stage;
        SurfaceOwner surfaceOwner = this.owner;
        switch (i) {
            case 0:
                VideoSurfaceCallback videoSurfaceCallback = surfaceOwner.callback;
                int sdkInt = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher = videoSurfaceCallback.view.dispatcher;
                eventDispatcher.sendEvent(eventDispatcher.generateEventTime(), 1016, new EventInvoker(18));
                return;
            case 1:
                VideoSurfaceCallback videoSurfaceCallback2 = surfaceOwner.callback;
                int sdkInt2 = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher2 = videoSurfaceCallback2.view.dispatcher;
                eventDispatcher2.sendEvent(eventDispatcher2.generateEventTimeForPeriod(eventDispatcher2.mediaPeriodQueue.currentPeriodId), 1018, new EventInvoker(5));
                return;
            case 2:
                VideoSurfaceCallback videoSurfaceCallback3 = surfaceOwner.callback;
                int sdkInt3 = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher3 = videoSurfaceCallback3.view.dispatcher;
                eventDispatcher3.sendEvent(eventDispatcher3.generateEventTimeForPeriod(eventDispatcher3.mediaPeriodQueue.currentPeriodId), 1021, new EventInvoker(10));
                return;
            case 3:
                VideoSurfaceCallback videoSurfaceCallback4 = surfaceOwner.callback;
                int sdkInt4 = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher4 = videoSurfaceCallback4.view.dispatcher;
                eventDispatcher4.sendEvent(eventDispatcher4.generateEventTime(), 1030, new ErrorUtils(26));
                return;
            case 4:
                VideoSurfaceCallback videoSurfaceCallback5 = surfaceOwner.callback;
                int sdkInt5 = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher5 = videoSurfaceCallback5.view.dispatcher;
                eventDispatcher5.sendEvent(eventDispatcher5.generateEventTime(), 1015, new EventInvoker(16));
                return;
            case 5:
                VideoSurfaceCallback videoSurfaceCallback6 = surfaceOwner.callback;
                int sdkInt6 = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher6 = videoSurfaceCallback6.view.dispatcher;
                eventDispatcher6.sendEvent(eventDispatcher6.generateEventTime(), 1017, new EventInvoker(13));
                return;
            default:
                VideoSurfaceCallback videoSurfaceCallback7 = surfaceOwner.callback;
                int sdkInt7 = TimeUtils.SDK_INT;
                EventDispatcher eventDispatcher7 = videoSurfaceCallback7.view.dispatcher;
                eventDispatcher7.sendEvent(eventDispatcher7.generateEventTime(), 1019, new EventInvoker(3));
                return;
        }
    }
}
