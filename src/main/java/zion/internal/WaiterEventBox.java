/*
 * Immutable wrapper around one ItemRenderer, which toString prints as WaiterEB(value).
 */
package zion.internal;

public final class WaiterEventBox {
    public final ItemRenderer value;

    public WaiterEventBox(ItemRenderer bo) {
        super();
        value = bo;
    }

    @Override
    public final String toString() {
        return "WaiterEB(" + value + ')';
    }
}
