/*
 * A Guava Supplier that, on each call to get, calls one of two static AbstractNetwork helpers with
 * the stored network and node. Kind 0 selects AbstractNetwork.a, and every other kind selects
 * AbstractNetwork.b.
 */
package zion.internal;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

public final class NetworkValueSupplier implements Supplier {
    public final int kind;
    public final AbstractNetwork network;
    public final Object node;

    /**
     * The int argument is the kind, and it comes last.
     */
    public NetworkValueSupplier(AbstractNetwork abstractNetwork, Object obj, int i) {
        this.kind = i;
        this.network = abstractNetwork;
        this.node = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        Object obj = this.node;
        AbstractNetwork abstractNetwork = this.network;
        switch (i) {
            case 0:
                return AbstractNetwork.a(abstractNetwork, obj);
            default:
                return AbstractNetwork.b(abstractNetwork, obj);
        }
    }
}
