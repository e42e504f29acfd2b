package zion.internal;

public enum ServiceStatus implements CodedEnum {
    UNKNOWN_STATUS(0),
    ENABLED(1),
    DISABLED(2),
    DESTROYED(3),
    UNRECOGNIZED(-1);

    public final int code;

    ServiceStatus(int i) {
        this.code = i;
    }

    /**
     * UNRECOGNIZED has no wire number. Asking for it fails, and 0 is returned only if
     * Preconditions3.fail returns.
     */
    public final int getCode() {
        if (this != UNRECOGNIZED) {
            return this.code;
        }
        Preconditions3.fail("Can't get the number of an unknown enum value.");
        return 0;
    }
}
