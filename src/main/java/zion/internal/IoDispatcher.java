package zion.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds the coroutine IO dispatcher.
 */
public final class IoDispatcher {
    public static final CoroutineDispatcher instance = Dispatchers.getIO();
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO();

    private IoDispatcher() {
    }
}
