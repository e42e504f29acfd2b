package zion.internal;

import java.util.Locale;

/**
 * The companion of TransitionState: reads a state back from its stored name.
 */
public final class StateParser {
    /** The state of that name in any case; an unknown or missing name counts as ACTIVE. */
    public static TransitionState parse(String name) {
        if (name != null) {
            for (TransitionState state : TransitionState.values()) {
                if (state.name().equals(name.trim().toUpperCase(Locale.ROOT))) {
                    return state;
                }
            }
        }
        return TransitionState.ACTIVE;
    }
}
