/*
 * Supplies coroutine dispatchers. The shared Default dispatcher is kept in a field, and the main
 * dispatcher is read from MainDispatcherHolder on each call.
 */
package zion.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.scheduling.TasksKt;

public abstract class ThemeDefaults{
	public static final CoroutineDispatcher defaultStyle = Dispatchers.getDefault();
	static{
		// Reading the field makes sure TasksKt is initialized.
		int maxValue = TasksKt.MAX_POOL_SIZE;
	}
	public static final MainCoroutineDispatcher getDefaultState(){
		return MainDispatcherHolder.mainDispatcher;
	}
}
