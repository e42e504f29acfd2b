/*
 * Deferred call to handler.deliver for one request, where kind selects the boolean: false for kind
 * 0, true for any other kind.
 */
package zion.internal;

public final class ResultCallbackTask implements CheckedRunnable {

    public final GraphImpl handler;
    public final Request2 request;
    public final int kind;

    public ResultCallbackTask(GraphImpl gi, Request2 r, int f) {
        this.kind = f;
        this.handler = gi;
        this.request = r;
    }

    @Override
    public void run() throws WrappedException2 {
        switch (kind) {
            case 0:
                handler.deliver(request, false);
                return;
            default:
                handler.deliver(request, true);
                return;
        }
    }
}
