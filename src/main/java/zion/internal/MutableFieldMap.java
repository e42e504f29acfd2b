package zion.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map field of a protobuf-lite message: a LinkedHashMap that can be frozen; writers check isMutable first. */
public final class MutableFieldMap extends LinkedHashMap {
    public boolean isMutable = true;

    public MutableFieldMap() {
    }

    public MutableFieldMap(Map map) {
        super(map);
    }

    /** A mutable copy holding the same entries. */
    public MutableFieldMap mutableCopy() {
        return isEmpty() ? new MutableFieldMap() : new MutableFieldMap(this);
    }

    public void ensureMutable() {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
