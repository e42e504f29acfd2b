package zion.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** App-wide holder of process state: the listener for the update installer's results, and the app-lock settings. */
public final class AppLockPrefs {
    private AppLockPrefs() {
    }

    /**
     * Receives the result of the update being installed: an {@link InstallConfirm}, {@link InstallSuccess}
     * or {@link InstallFailure}; null while nobody waits for one.
     */
    public static volatile Function1<Object, Unit> listener;
    /** The shared wake lock that holds the CPU while a push is delivered (created once, then reused). */
    public static volatile android.os.PowerManager.WakeLock wakeLock;

    /** The encrypted settings store that keeps the app-lock flags, the PIN hash and its salt. */
    public static SharedPreferences prefs(Context context) {
        return EncryptedPrefsStore.getPrefs(context.getApplicationContext(), "zion_settings_enc");
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("app_lock_enabled", false);
    }

    public static void setLockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("app_lock_enabled", enabled).apply();
    }

    public static boolean isBiometricEnabled(Context context) {
        return prefs(context).getBoolean("app_lock_biometric", false);
    }

    public static void setBiometricEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("app_lock_biometric", enabled).apply();
    }

    /** A PIN is 4 to 8 digits. */
    public static boolean isValidPin(String pin) {
        return pin != null && pin.matches("[0-9]{4,8}");
    }

    /** True when a PIN hash and its salt are stored. */
    public static boolean hasCredentials(Context context) {
        SharedPreferences p = prefs(context);
        String hash = p.getString("app_lock_pin_hash", null);
        String salt = p.getString("app_lock_pin_salt", null);
        return hash != null && !hash.trim().isEmpty() && salt != null && !salt.trim().isEmpty();
    }

    /** Lowercase hex SHA-256 of the salt followed by the PIN's UTF-8 bytes. */
    public static String hash(String pin, byte[] salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            byte[] out = digest.digest(pin.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the PIN matches the stored hash. */
    public static boolean verifyPin(Context context, String pin) {
        SharedPreferences p = prefs(context);
        String hash = p.getString("app_lock_pin_hash", null);
        String salt = p.getString("app_lock_pin_salt", null);
        if (hash == null || salt == null || pin == null || pin.isEmpty() || salt.length() % 2 != 0) {
            return false;
        }
        byte[] saltBytes = new byte[salt.length() / 2];
        for (int i = 0; i < saltBytes.length; i++) {
            saltBytes[i] = (byte) Integer.parseInt(salt.substring(i * 2, i * 2 + 2), 16);
        }
        return MessageDigest.isEqual(hash(pin, saltBytes).getBytes(StandardCharsets.UTF_8), hash.getBytes(StandardCharsets.UTF_8));
    }

    /** Set once the socket handlers of the process have been registered (AppInitializer2.initialize). */
    public static volatile boolean initStarted;
}
