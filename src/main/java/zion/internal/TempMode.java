package zion.internal;

/** How long a chat's messages are kept; stored under "mode" by its code. */
public enum TempMode {
    PERMANENT,
    SESSION,
    HOURS_24,
    DAYS_7;

    public static final TempModeCompanion Companion = new TempModeCompanion();

    /** The stored form of the mode (its name; TempLaneStore.getMode reads it back). */
    public String getCode() {
        return name();
    }
}
