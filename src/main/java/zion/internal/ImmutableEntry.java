/*
 * Provides a fixed key-value pair as a Map.Entry, and KMappedMarker marks it as read-only for
 * Kotlin callers.
 */
package zion.internal;

import java.util.Map;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class ImmutableEntry implements Map.Entry, KMappedMarker {
    public final Object key;
    public final Object value;

    public ImmutableEntry(Object obj, Object obj2) {
        this.key = obj;
        this.value = obj2;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object obj) {
        // Any write attempt throws, so an entry built here cannot be changed through the Entry
        // interface.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
