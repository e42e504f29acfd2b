/*
 * Read-only map entry pairing a key with a value, with prev and next fields that callers set to
 * link neighbouring nodes.
 */
package zion.internal;

import java.util.Map;

public final class MapNode implements Map.Entry {

    public final Object key;
    public final Object value;

    public MapNode prev;
    public MapNode next;

    public MapNode(Object k, Object v) {
        key = k;
        value = v;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MapNode other) {
            // Key and value must be non-null, since equals is called on them. Only other MapNode
            // instances can compare equal, not other Map.Entry types.
            return key.equals(other.key) && value.equals(other.value);
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        int i = key.hashCode();
        int j = value.hashCode();
        // XOR of the key and value hashes, the Map.Entry hashCode formula for a non-null key and
        // value.
        return i ^ j;
    }

    @Override
    public final Object setValue(Object aValue) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return key+"="+value;
    }
}
