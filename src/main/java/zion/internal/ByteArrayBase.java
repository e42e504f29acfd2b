package zion.internal;

import java.nio.ByteOrder;

/** Base of byte-array wrappers: the wrapped array (not copied), its byte order and the factory for derived instances. */
public abstract class ByteArrayBase {
    public final byte[] bytes;
    public final ByteOrder order;
    public final DataCollector factory;

    protected ByteArrayBase(byte[] bytes, ByteOrder order, DataCollector factory) {
        this.bytes = bytes;
        this.order = order;
        this.factory = factory;
    }
}
