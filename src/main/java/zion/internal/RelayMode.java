package zion.internal;

import android.content.Context;

/** Whether relay mode (all traffic through Tor, "tor_socks_proxy_enabled" in "zion_settings_enc") is on. */
public final class RelayMode {
    private RelayMode() {
    }

    /** Reads the stored setting, off by default (the same flag ConnectivityChecker.setTorEnabled writes). */
    public static boolean isEnabled(Context context) {
        return EncryptedPrefsStore.getPrefs(context, "zion_settings_enc").getBoolean("tor_socks_proxy_enabled", false);
    }
}
