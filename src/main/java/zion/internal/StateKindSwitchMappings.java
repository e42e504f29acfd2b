/*
 * A lookup table that turns a StateKind ordinal into the case number a switch branches on.
 */
package zion.internal;

public abstract class StateKindSwitchMappings{
	// Maps StateKind ordinals to switch branch indexes.
	public static final int[] $EnumSwitchMapping$0;
	static{
		// The table is sized from StateKind.values(). Ordinals not set here stay 0.
		int[] mapping = new int[StateKind.values().length];
		try{
			mapping[0] = 1;
		} catch (NoSuchFieldError e){}
		try{
			mapping[2] = 2;
		} catch (NoSuchFieldError e){}
		try{
			mapping[1] = 3;
		} catch (NoSuchFieldError e){}
		$EnumSwitchMapping$0 = mapping;
	}
}
