package zion.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/** The app's coroutine dispatchers. */
public final class AppDispatchers {
    public static final MainCoroutineDispatcher main = Dispatchers.getMain();

    /** Background work (the IO pool). */
    public static final CoroutineDispatcher background = Dispatchers.getIO();

    private AppDispatchers() {
    }
}
