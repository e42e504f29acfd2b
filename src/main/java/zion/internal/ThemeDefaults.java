package zion.internal;

public abstract class ThemeDefaults{
	public static final DefaultDispatcher defaultStyle = DefaultDispatcher.instance;
	static{
		// Reading the field makes sure SystemLimits is initialized.
		int maxValue = SystemLimits.maxValue;
	}
	/**
	 * Returns the main dispatcher holder's value, not defaultStyle.
	 */
	public static final DispatcherContext getDefaultState(){
		return MainDispatcherHolder.main;
	}
}
