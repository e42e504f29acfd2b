/*
 * Forwards each refresh call to method P on the g field of the stored target.
 */
package zion.internal;

public final class RefreshHelper {
    public final d11 target;

    public RefreshHelper(d11 target) {
        this.target = target;
    }

    public final void refresh() {
        this.target.g.P();
    }
}
