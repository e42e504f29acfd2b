/*
 * Merges one MutableFieldMap into another, copying the target first only when it is not mutable.
 */
package zion.internal;

import java.util.AbstractMap;

public final class MapMerger {
    public static MutableFieldMap merge(Object target, Object source) {
        Object merged;
        AbstractMap map = (MutableFieldMap) source;
        MutableFieldMap result = (MutableFieldMap) target;
        // An empty source returns the target instance as it is; otherwise a target that is already
        // mutable is changed in place and returned.
        if (!map.isEmpty()) {
            if (!result.isMutable) {
                result = result.mutableCopy();
            }
            result.ensureMutable();
            if (!map.isEmpty()) {
                result.putAll(map);
            }
            merged = result;
        } else {
            merged = result;
        }
        return (MutableFieldMap) merged;
    }
}
