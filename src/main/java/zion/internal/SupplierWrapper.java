/*
 * Defers a call on a stored input until get, choosing AbstractNetwork.d for kind 0 and
 * AbstractNetwork.e for any other kind.
 */
package zion.internal;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

public final class SupplierWrapper implements Supplier {
    public final int kind;
    public final Object input;

    public SupplierWrapper(Object input, int kind) {
        this.kind = kind;
        this.input = input;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object src = this.input;

        switch (kind) {
            case 0:
                return AbstractNetwork.d(src);
            default:
                return AbstractNetwork.e(src);
        }
    }
}
