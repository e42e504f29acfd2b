package zion.internal;

import com.google.common.base.Predicate;

import java.util.Map;

/**
 * Drops nulls: kind 1 keeps map entries whose key is not null; every other kind keeps values that
 * are not null.
 */
public final class FilterPredicate implements Predicate {
    public final int kind;

    public FilterPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(Object input) {
        if (kind == 1) {
            return input != null && ((Map.Entry) input).getKey() != null;
        }
        return input != null;
    }
}
