/*
 * Abstract pair of operations over a shared-flow slot pool: matches tests the pool, and select
 * returns continuations from it.
 */
package zion.internal;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;

public abstract class SelectionStrategy {
    public abstract boolean matches(AbstractSharedFlow slotPool);

    public abstract Continuation[] select(AbstractSharedFlow slotPool);
}
