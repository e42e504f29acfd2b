/*
 * Wraps a collection and a selector into a one-argument predicate. It returns, as a boxed Boolean,
 * the result of one of five static helpers from the Compose persistent-list and snapshot
 * collection classes, each given the captured collection and the argument.
 */
package zion.internal;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateSet;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class ContainmentPredicate implements Function1 {
    public final int onClick;
    public final Collection collection;

    public ContainmentPredicate(int i, Collection collection) {
        this.onClick = i;
        this.collection = collection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Object obj2;
        // Selectors 0 and 1 use AbstractPersistentList helpers b and a, and 2 uses
        // PersistentVectorBuilder. 3 uses SnapshotStateList, and any other value falls to
        // SnapshotStateSet.
        switch (this.onClick) {
            case 0:
                obj2 = Boolean.valueOf(AbstractPersistentList.b(this.collection, obj));
                break;
            case 1:
                obj2 = Boolean.valueOf(AbstractPersistentList.a(this.collection, obj));
                break;
            case 2:
                obj2 = Boolean.valueOf(PersistentVectorBuilder.a(this.collection, obj));
                break;
            case 3:
                // Here the argument must be a List, and in the default branch a Set. Anything else
                // makes the cast throw ClassCastException.
                obj2 = Boolean.valueOf(SnapshotStateList.b(this.collection, (List) obj));
                break;
            default:
                obj2 = Boolean.valueOf(SnapshotStateSet.a(this.collection, (Set) obj));
                break;
        }
        return obj2;
    }
}
