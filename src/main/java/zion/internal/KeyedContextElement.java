package zion.internal;

import kotlin.coroutines.CoroutineContext;

/**
 * A coroutine context element with its key. The case 12 fold in ComposableSlotInvoker uses the key to replace
 * same-key elements.
 */
public interface KeyedContextElement extends CoroutineContext.Element {
    CoroutineContext.Key getKey();
}
