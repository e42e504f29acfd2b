/*
 * Runs a wrapped Runnable and reports how it ended to the future held by the BufferPool, in a way
 * chosen by mode at construction. Mode 0 records an exception on the future and rethrows it, mode
 * 1 records it and swallows it, and any other mode also completes the future with null after a
 * normal run. The future is cast to DelegatingScheduledFuture, so callback.future must be one.
 * Only Exception is caught, so an Error passes through without touching the future.
 */
package zion.internal;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Runnable runnable;
    public final BufferPool callback;

    public CallbackRunnable(Runnable r, BufferPool mediaDecoder, int mode) {
        this.mode = mode;
        this.runnable = r;
        this.callback = mediaDecoder;
    }

    @Override
    public final void run() {

        int mode = this.mode;
        BufferPool callback = this.callback;
        Runnable runnable = this.runnable;

        switch (mode) {
            case 0:
                // Report the failure and rethrow it.
                try {
                    runnable.run();
                } catch (Exception aex) {
                    ((DelegatingScheduledFuture) callback.future).setException(aex);
                    // Rethrowing lets the caller's executor see the failure as well as the future.
                    throw aex;
                }
                break;

            case 1:
                // Report the failure only.
                try {
                    runnable.run();
                } catch (Exception aex) {
                    ((DelegatingScheduledFuture) callback.future).setException(aex);
                }
                break;

            default:
                // Complete the future with the outcome of the run.
                SettableFutureBase future = (DelegatingScheduledFuture) callback.future;

                try {
                    runnable.run();
                    // Set only after run returns, so a thrown exception reaches setException
                    // instead of a completed result.
                    future.set(null);
                } catch (Exception aex) {
                    future.setException(aex);
                }
                break;
        }
    }
}
