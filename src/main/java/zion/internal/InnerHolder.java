/*
 * Immutable wrapper holding a single InnerValue set at construction.
 */
package zion.internal;

public final class InnerHolder {
    public final InnerValue inner;

    public InnerHolder(InnerValue innerValue) {
        this.inner = innerValue;
    }
}
