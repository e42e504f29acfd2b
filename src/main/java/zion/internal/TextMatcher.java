/*
 * Declares an accept check over a character sequence, plus a result getter.
 */
package zion.internal;

public interface TextMatcher {
    boolean accept(CharSequence charSequence, int i, int i2, CodepointTable codepointTable);

    Object getResult();
}
