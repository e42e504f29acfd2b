package zion.internal;

import java.util.Locale;

/** Makes the chosen app locale the process default, so formatting and later-created contexts use it. */
public final class LocaleSetup {
    private LocaleSetup() {
    }

    public static void apply(Locale locale) {
        if (locale != null) {
            Locale.setDefault(locale);
        }
    }
}
