package zion.internal;

import android.content.Context;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/** The track selector, which also exposes its language matching to the track candidates. */
public final class StringMatcher extends DefaultTrackSelector {
    public StringMatcher(Context context) {
        super(context);
    }

    /**
     * Scores how well the format's language matches {@code language}: 4 exact, 3 one a prefix of
     * the other, 2 same main tag, 1 undetermined format language when allowed, else 0.
     */
    public static int getMatchScore(Format format, String language, boolean allowUndeterminedFormatLanguage) {
        return getFormatLanguageScore(format, language, allowUndeterminedFormatLanguage);
    }

    /** Returns null for an empty or undetermined ("und") language, else the language. */
    public static String normalize(String language) {
        return normalizeUndeterminedLanguageToNull(language);
    }
}
