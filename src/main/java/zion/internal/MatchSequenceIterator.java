/*
 * Lazily yields the ranges of text between successive matches, as a split does. Each step calls
 * the matcher's nextMatch function from nextSearchIndex to get an (index, length) pair and returns
 * the range from searchStart up to that index. When no match remains, or limit ranges have been
 * produced, it returns the rest of the input and stops. hasNext and next share one computed range
 * through the state field.
 */
package zion.internal;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class MatchSequenceIterator implements Iterator, KMappedMarker {
    public final RegexInput matcher;
    public int nextSearchIndex;
    public int searchStart;
    // -1: not computed yet, 0: no more ranges, 1: nextRange is ready
    public int state;
    public IntRange nextRange;
    public int matchCount;

    public MatchSequenceIterator(RegexInput matcher) {
        this.matcher = matcher;
        state = -1;
        // Always starts at index 0, since coerceIn(0, 0, length) returns 0.
        nextSearchIndex = searchStart = RangesKt.coerceIn(0, 0, matcher.input.length());
    }

    public final void computeNextMatch() {
        CharSequence input = matcher.input;
        // A negative nextSearchIndex marks the input as used up, so each later call reports that
        // no ranges remain.
        if (nextSearchIndex < 0) {
            state = 0;
            nextRange = null;
            return;
        }
        int limit = matcher.limit;
        // With limit 2, the first call counts 1 and splits at a match, while the second counts 2
        // and returns the remainder, so at most limit ranges appear. A search index past the end
        // follows an empty match at the very end of the input.
        if (limit > 0 && ++matchCount >= limit || nextSearchIndex > input.length()) {
            nextRange = new IntRange(searchStart, input.length() - 1);
            nextSearchIndex = -1;
        } else {
            CategoryGroup match = (CategoryGroup) matcher.nextMatch.invoke(input, nextSearchIndex);
            if (match == null) {
                nextRange = new IntRange(searchStart, input.length() - 1);
                nextSearchIndex = -1;
            } else {
                int index = ((Number) match.first).intValue();
                int length = ((Number) match.second).intValue();
                // until excludes the match itself. For "a,b" split at "," (index 1, length 1) this
                // yields 0..0, and the next call, finding no match, yields 2..2.
                nextRange = RangesKt.until(searchStart, index);
                searchStart = index + length;
                // An empty match must still advance the search position.
                nextSearchIndex = searchStart + (length == 0 ? 1 : 0);
            }
        }
        state = 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean hasNext() {
        if (state == -1) {
            computeNextMatch();
        }
        return state == 1;
    }

    @Override
    public Object next() {
        if (state == -1) {
            computeNextMatch();
        }
        if (state == 0) {
            ErrorUtils.throwNoSuchElement();
            return null;
        }
        // The range is handed out and state reset to -1, so the following hasNext or next computes
        // a fresh one.
        IntRange outputRange = nextRange;
        nextRange = null;
        state = -1;
        return outputRange;
    }
}
