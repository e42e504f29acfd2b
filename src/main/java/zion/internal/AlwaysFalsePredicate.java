/*
 * Rejects every item, after a cast that throws ClassCastException for any non-null argument that
 * is not a SessionHolder2.
 */
package zion.internal;

import java.util.function.Predicate;

public final class AlwaysFalsePredicate implements Predicate {
    @Override
    public boolean test(Object item) {
        SessionHolder2 sessionHolder2 = (SessionHolder2)item;
        return false;
    }
}
