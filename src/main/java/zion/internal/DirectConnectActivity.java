package zion.internal;

/** Holder of the master-unlock screen's sub-steps and password-reset methods. */
public final class DirectConnectActivity {
    private DirectConnectActivity() {}

    /** Sub-step of the master-password unlock screen. */
    public enum UnlockStep {
        NORMAL,
        RESET_CHOOSE_METHOD,
        RESET_VERIFY_RECOVERY,
        RESET_VERIFY_TOTP,
        RESET_SET_NEW_PASSWORD
    }

    /** How a forgotten master password is proven before it is reset. */
    public enum ResetMethod {
        RECOVERY,
        TOTP
    }
}
