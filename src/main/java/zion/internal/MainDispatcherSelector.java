package zion.internal;

public abstract class MainDispatcherSelector {
  public static final DelayCapable mainDispatcher;

  static {
    // The unused reads below force initialization of the classes they touch.
    int flags = DebugFlags.ENABLED;
    String str = null;
    try {
      str = System.getProperty("kotlinx.coroutines.main.delay");
    } catch (SecurityException unused) {
    }
    DelayCapable selected;
    // A missing, unreadable or non-true property selects DefaultDelayExecutor. Only an explicit
    // true tries the main dispatcher.
    if (str != null ? !Boolean.parseBoolean(str) : true) {
      selected = DefaultDelayExecutor.INSTANCE;
    } else {
      BaseDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
      MainCoroutineDispatcher loaded = MainDispatcherHolder.dispatcher;
      selected = loaded;
      MainCoroutineDispatcher immediate = loaded.immediate;
      // If no main dispatcher was loaded, the default executor is used instead.
      if (selected == null) {
        selected = DefaultDelayExecutor.INSTANCE;
      }
    }
    mainDispatcher = selected;
  }
}
