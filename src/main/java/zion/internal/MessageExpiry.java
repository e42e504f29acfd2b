package zion.internal;

/** Time left until a message's expiry moment (epoch millis), as used by the disappearing-message effects. */
public final class MessageExpiry {
    private MessageExpiry() {
    }

    /** Milliseconds from now until expiresAt, never below 0; a null expiry gives 0. */
    public static long remainingMillis(Long expiresAt) {
        if (expiresAt == null) {
            return 0L;
        }
        return Math.max(0L, expiresAt - System.currentTimeMillis());
    }

    /** The expiry when it is a positive moment, else null (no expiry). */
    public static Long positiveOrNull(Long expiresAt) {
        if (expiresAt == null || expiresAt <= 0L) {
            return null;
        }
        return expiresAt;
    }
}
