package zion.internal;

import android.content.SharedPreferences;

/**
 * Static helpers for preference writes and hash codes.
 */
public final class ComposeStrings {
    private ComposeStrings() {
    }

    /**
     * The string resource id, read inside a replace group of its own under key, so each
     * alternative of a composable branch keeps its own group.
     */
    public static String stringResourceInGroup(androidx.compose.runtime.Composer group, int key, int id, androidx.compose.runtime.Composer composer, int changed) {
        group.startReplaceGroup(key);
        String text = androidx.compose.ui.res.StringResources_androidKt.stringResource(id, composer, changed);
        group.endReplaceGroup();
        return text;
    }

    /**
     * The open chat's peer id, trimmed (SettingsActionHandler kind 1 removes it).
     */
    public static String resolveQuery(ChatViewModel viewModel) {
        return StringUtils.trim(viewModel.getCurrentPeer()).toString();
    }

    /**
     * Writes a boolean and applies the edit asynchronously.
     */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns (hash + Integer.hashCode(value)) * multiplier.
     */
    public static int addIntHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /**
     * Returns (hash + Long.hashCode(value)) * multiplier.
     */
    public static int addLongHash(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** Returns prefix followed by the decimal value. */
    public static String format(long value, String prefix) {
        return prefix + value;
    }

    /** Returns prefix followed by the decimal value. */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
