package zion.internal;

/** The ringer mode as three flags: silent, vibrate only, or normal. */
public final class RingerState {
    public final boolean silent;
    public final boolean vibrate;
    public final boolean normal;

    public RingerState(boolean silent, boolean vibrate, boolean normal) {
        this.silent = silent;
        this.vibrate = vibrate;
        this.normal = normal;
    }
}
