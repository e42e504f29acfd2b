package zion.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DefaultExecutor;
import kotlinx.coroutines.Delay;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.SystemPropsKt;

public abstract class MainDispatcherSelector {
  public static final Delay mainDispatcher;

  static {
    // The unused reads below force initialization of the classes they touch.
    int flags = SystemPropsKt.getAVAILABLE_PROCESSORS();
    String str = null;
    try {
      str = System.getProperty("kotlinx.coroutines.main.delay");
    } catch (SecurityException unused) {
    }
    Delay selected;
    // A missing, unreadable or non-true property selects DefaultExecutor. Only an explicit
    // true tries the main dispatcher.
    if (str != null ? !Boolean.parseBoolean(str) : true) {
      selected = DefaultExecutor.INSTANCE;
    } else {
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      HandlerContext loaded = MainDispatcherHolder.mainDispatcher;
      selected = loaded;
      MainCoroutineDispatcher immediate = loaded.getImmediate();
      // If no main dispatcher was loaded, the default executor is used instead.
      if (selected == null) {
        selected = DefaultExecutor.INSTANCE;
      }
    }
    mainDispatcher = selected;
  }
}
