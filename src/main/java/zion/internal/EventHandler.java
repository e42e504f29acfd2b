/*
 * Abstract callback taking one event object and a coroutine continuation.
 */
package zion.internal;

import kotlin.coroutines.Continuation;

public abstract class EventHandler {
    public abstract void onEvent(Object event, Continuation continuation2);
}
