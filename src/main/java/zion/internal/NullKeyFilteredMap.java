/*
 * Wraps a Map so that a null key in the delegate is hidden: size, isEmpty, get and containsKey
 * treat that key as absent. keySet and entrySet are filtered views over the delegate's own sets.
 * The delegate is stored without being copied, so later changes to it show through.
 */
package zion.internal;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullKeyFilteredMap extends ForwardingMap {
    public final Map delegate;

    public NullKeyFilteredMap(Map delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Map delegate() {
        return this.delegate;
    }

    @Override
    public final Set keySet() {
        return Sets.filter(super.keySet(), new FilterPredicate(2));
    }

    @Override
    public final Set entrySet() {
        return Sets.filter(super.entrySet(), new FilterPredicate(1));
    }

    @Override
    public final int size() {
        // Subtracts the hidden null entry; for example, a delegate of {null=x, "a"=y} reports size
        // 1.
        return super.size() - (super.containsKey(null) ? 1 : 0);
    }

    @Override
    public final boolean isEmpty() {
        // A delegate whose only entry has a null key counts as empty.
        return super.isEmpty() || (super.size() == 1 && super.containsKey(null));
    }

    @Override
    public final Object get(Object obj) {
        if (obj == null) {
            return null;
        }
        return (List) super.get(obj);
    }

    @Override
    public final boolean containsKey(Object obj) {
        return obj != null && super.containsKey(obj);
    }

    @Override
    public final boolean containsValue(Object obj) {
        return super.standardContainsValue(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj != null && super.standardEquals(obj);
    }

    @Override
    public final int hashCode() {
        return super.standardHashCode();
    }
}
