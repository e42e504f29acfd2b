package zion.internal;

/**
 * A pair of two strings, neither of which is checked for null.
 */
public final class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String str, String str2) {
        this.key = str;
        this.value = str2;
    }
}
