package zion.internal;

import kotlin.text.StringsKt;

/** String helpers backed by the Kotlin JVM text functions. */
public final class StringJvmUtils {
    private StringJvmUtils() {
    }

    /** Replaces every occurrence of oldValue in text with newValue (case-sensitive). */
    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
