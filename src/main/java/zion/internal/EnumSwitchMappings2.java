/*
 * Builds tables that turn enum ordinals into switch case numbers, one table per enum. Each store
 * sits in its own try, so a constant missing at run time leaves its slot at 0 instead of failing
 * class initialization.
 */
package zion.internal;

public abstract class EnumSwitchMappings2 {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;

    static {
        int[] stateMapping = new int[TransitionState.values().length];
        try {
            stateMapping[TransitionState.PENDING_OUT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMapping[TransitionState.PENDING_IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            stateMapping[TransitionState.ACTIVE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$0 = stateMapping;
        int[] modeMapping = new int[DualMode.values().length];
        // Indexes DualMode by fixed positions 0 and 1 rather than by named ordinals, so the first
        // two constants map to 1 and 2.
        try {
            modeMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            modeMapping[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$1 = modeMapping;
        int[] singleMapping = new int[SingleMode.values().length];
        try {
            // Reading SingleMode.FIRST forces the field to resolve, so its absence raises the
            // caught NoSuchFieldError before slot 0 is set to 1.
            SingleModeEntry firstEntry = SingleMode.FIRST;
            singleMapping[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        $EnumSwitchMapping$2 = singleMapping;
    }
}
