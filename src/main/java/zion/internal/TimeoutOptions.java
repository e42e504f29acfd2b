/*
 * A fixed list of timeout choices, each a label paired with a duration in milliseconds, or null
 * for OFF.
 */
package zion.internal;

import java.util.List;

public final class TimeoutOptions{
	public static final TimeoutOptions INSTANCE = new TimeoutOptions();
	private static final ReactionItem OFF = new ReactionItem("OFF", null);
	private static final ReactionItem S15 = new ReactionItem("15s", 15000L);
	private static final ReactionItem S30 = new ReactionItem("30s", 30000L);
	private static final ReactionItem M1 = new ReactionItem("1m", 60000L);
	private static final ReactionItem M2 = new ReactionItem("2m", 120000L);
	/**
	 * The order is fixed as OFF, 15s, 30s, 1m, 2m. getOptions returns this same list instance on
	 * every call.
	 */
	private static final List<ReactionItem> options = CoroutineUtils.listOf(new ReactionItem[]{OFF, S15, S30, M1, M2});
	public static final int $stable;
	static{
		$stable = 8;
	}
	public static List getOptions(){
		return options;
	}
}
