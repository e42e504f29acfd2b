package zion.internal;

/** Builds short diagnostic messages. */
public final class ModifierHelper {
    private ModifierHelper() {
    }

    /** Returns prefix, then value, then suffix, e.g. ("count was ", 3, '.') gives "count was 3.". */
    public static String buildMessage(String prefix, int value, char suffix) {
        return prefix + value + suffix;
    }
}
