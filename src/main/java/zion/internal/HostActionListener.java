/*
 * On any result, with both arguments ignored, drops pending messages with code 2 from the host
 * controller's queue and sends an empty message with code 22.
 */
package zion.internal;

public final class HostActionListener implements ResultCallback2 {
    public final HostScreen host;

    public HostActionListener(HostScreen hostScreen) {
        this.host = hostScreen;
    }

    @Override
    public final void onResult(MediaSourceBase host, CallbackResult args) {
        HandlerWrapper queue = this.host.controller.queue;
        queue.removeMessages(2);
        queue.sendEmptyMessage(22);
    }
}
