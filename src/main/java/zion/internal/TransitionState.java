/*
 * Three transition states with ordinals 0 to 2, a StateParser Companion, and an entries list built
 * once from values().
 */
package zion.internal;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TransitionState {
    PENDING_OUT, PENDING_IN, ACTIVE;



    public static final StateParser Companion = new StateParser();
    private static final EnumEntries $ENTRIES;

    TransitionState() {

    }
    static {
        $ENTRIES = EnumEntriesKt.enumEntries(values());
    }
}
