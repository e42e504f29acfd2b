/*
 * Callbacks for binding to a view binder, enable changes, frame input that may throw
 * ParserException, progress and end.
 */
package zion.internal;

public interface CallbackHandler {
    void onBind(ViewBinder viewBinder, TrackIdGenerator trackIdGenerator);

    void onEnabled(boolean z);

    void onEnd();

    void onFrame(ParsableBytes parsableBytes) throws ParserException;

    void onProgress(int i, long j);
}
