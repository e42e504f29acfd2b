package zion.internal;

import java.util.Locale;

/** Turns a stored app-language tag (e.g. "de", "pt-BR") into a Locale; a missing or blank tag gives the device default. */
public final class LocaleResolver {
    private LocaleResolver() {
    }

    public static Locale resolve(String language) {
        if (language == null || language.trim().isEmpty()) {
            return Locale.getDefault();
        }
        return Locale.forLanguageTag(language.trim());
    }
}
