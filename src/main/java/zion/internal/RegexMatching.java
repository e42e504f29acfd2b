package zion.internal;

import java.util.regex.Matcher;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

/** Regex search that gives Kotlin match results for a Java matcher. */
public final class RegexMatching {
    private RegexMatching() {
    }

    /** The first match of the matcher's pattern in input at or after from, or null when there is none. */
    public static MatchResult find(Matcher matcher, int from, CharSequence input) {
        return new Regex(matcher.pattern()).find(input, from);
    }
}
