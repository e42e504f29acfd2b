/*
 * Tests whether a string has the shape of a floating-point literal. After trimming characters up
 * to and including the space character at both ends and an optional sign, it accepts one of three
 * forms. The first is decimal digits with an optional fraction and an optional e exponent. The
 * second is 0x hex digits with an optional fraction and a required p exponent. The third is
 * exactly NaN or Infinity. A single f or d suffix may end the decimal form or follow any exponent.
 * A single forward pass moves a start index against a trimmed end index, and inner branches signal
 * failure by setting start to -1.
 */
package zion.internal;

import kotlin.text.StringsKt;

public abstract class NumericStrings {
    public static final boolean isNumeric(String str) {
        int end = str.length() - 1;
        int start = 0;
        while (start <= end && str.charAt(start) <= ' ') {
            start++;
        }
        // An empty string or one made only of whitespace is rejected here.
        if (start > end) {
            return false;
        }
        while (end > start && str.charAt(end) <= ' ') {
            end--;
        }
        if (str.charAt(start) == '+' || str.charAt(start) == '-') {
            start++;
        }
        if (start > end) {
            return false;
        }
        boolean hex = false;
        if (str.charAt(start) == '0') {
            int next = start + 1;
            // A lone zero, optionally signed, such as "-0", is accepted at once.
            if (next > end) {
                return true;
            }
            // Hexadecimal form: "0x", hex digits with an optional fraction, then a mandatory 'p' exponent.
            if ((str.charAt(next) | 0x20) == 'x') {
                start += 2;
                int pos = start;
                while (pos <= end) {
                    char c = str.charAt(pos);
                    // The unsigned subtraction rejects anything that is neither 0-9 nor a-f in
                    // either case. For example, 'G' | 0x20 is 'g', and 'g' - 'a' is 6, so the scan
                    // stops there.
                    if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                    pos++;
                }
                boolean hasIntDigits = start != pos;
                if (pos <= end) {
                    boolean hasFracDigits = false;
                    if (str.charAt(pos) == '.') {
                        pos++;
                        int fracEnd = pos;
                        while (fracEnd <= end) {
                            char c = str.charAt(fracEnd);
                            if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                            fracEnd++;
                        }
                        hasFracDigits = pos != fracEnd;
                        pos = fracEnd;
                    }
                    // At least one hex digit is required on either side of the point, so "0x.p1"
                    // fails. On success, start points just past the digits.
                    start = (hasIntDigits || hasFracDigits) ? pos : -1;
                } else {
                    // Running out of characters right after the hex digits means there is no p
                    // exponent, so "0x1A" is rejected.
                    start = -1;
                }
                if (start == -1 || start > end) {
                    return false;
                }
                hex = true;
            }
        }
        if (!hex) {
            int pos = start;
            while (pos <= end && (str.charAt(pos) - '0' & 0xffff) < 10) {
                pos++;
            }
            boolean hasIntDigits = start != pos;
            // When only integer digits remain, as in "42", start moves past end and the method
            // returns true below.
            if (pos > end) {
                start = pos;
            } else {
                boolean hasFracDigits = false;
                if (str.charAt(pos) == '.') {
                    pos++;
                    start = pos;
                    // A bare trailing point still passes when integer digits came before it. For
                    // example, "1." and ".5" are accepted, while "." is not.
                    while (start <= end && (str.charAt(start) - '0' & 0xffff) < 10) {
                        start++;
                    }
                    hasFracDigits = pos != start;
                } else {
                    start = pos;
                }
                // No digits at all: only "NaN" or "Infinity" may follow.
                if (!hasIntDigits && !hasFracDigits) {
                    String special;
                    // The remaining length picks the word to look for: three characters for NaN
                    // and eight for Infinity. For example, in "-Infinity" start is 1 and end is 8.
                    // The match is case-sensitive.
                    if (end == start + 2) {
                        special = "NaN";
                    } else if (end == start + 7) {
                        special = "Infinity";
                    } else {
                        special = null;
                    }
                    if (special == null || StringsKt.indexOf(str, special, start, false) != start) {
                        start = -1;
                    } else {
                        start = end + 1;
                    }
                }
            }
            if (start == -1) {
                return false;
            }
            if (start > end) {
                return true;
            }
        }
        int next = start + 1;
        int marker = str.charAt(start) | 0x20;
        if (marker != (hex ? 'p' : 'e')) {
            // Without an exponent marker, the only thing allowed is a single f or d ending a
            // decimal literal. So "1.5f" is accepted, but "1.5fx" and any hex form are not.
            return !hex && (marker == 'f' || marker == 'd') && next > end;
        }
        // A marker with nothing after it, as in "1e", is rejected.
        if (next > end) {
            return false;
        }
        if (str.charAt(next) == '+' || str.charAt(next) == '-') {
            next = start + 2;
            if (next > end) {
                return false;
            }
        }
        int expDigits = next;
        while (next <= end && (str.charAt(next) - '0' & 0xffff) < 10) {
            next++;
        }
        // The exponent needs at least one digit, so "1ex" fails.
        if (next == expDigits) {
            return false;
        }
        if (next > end) {
            return true;
        }
        // Exactly one f or d may trail the exponent digits, so "0x1p3d" is accepted.
        if (next == end) {
            int suffix = str.charAt(next) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }
}
