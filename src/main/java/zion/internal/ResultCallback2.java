/*
 * Single-method callback that hands over a MediaSourceBase together with a CallbackResult.
 */
package zion.internal;

public interface ResultCallback2 {
    void onResult(MediaSourceBase mediaSourceBase, CallbackResult result);
}
