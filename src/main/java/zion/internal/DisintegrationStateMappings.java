package zion.internal;

/** Switch mapping from DisintegrationState ordinals to the particle-alpha cases (Dissolve 1, Scatter 2, Fade 3, others 0). */
public final class DisintegrationStateMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[DisintegrationState.values().length];
        mapping[DisintegrationState.Dissolve.ordinal()] = 1;
        mapping[DisintegrationState.Scatter.ordinal()] = 2;
        mapping[DisintegrationState.Fade.ordinal()] = 3;
        $EnumSwitchMapping$0 = mapping;
    }

    private DisintegrationStateMappings() {
    }
}
