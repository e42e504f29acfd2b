package zion.internal;

import kotlin.jvm.functions.Function2;

/**
 * The input of a delimited split: the text, the most ranges to produce (0 or less for no limit),
 * and the function that finds the next delimiter from an index, returning a CategoryGroup of
 * (index, length) or null.
 */
public final class RegexInput {
    public final CharSequence input;
    public final int limit;
    public final Function2 nextMatch;

    public RegexInput(CharSequence input, int limit, Function2 nextMatch) {
        this.input = input;
        this.limit = limit;
        this.nextMatch = nextMatch;
    }
}
