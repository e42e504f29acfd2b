package zion.internal;

import kotlin.text.StringsKt;

/**
 * Static string prefix helpers backed by the Kotlin text functions.
 */
public final class TextUtils2 {
    private TextUtils2() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
