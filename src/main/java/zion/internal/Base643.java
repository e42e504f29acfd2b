/*
 * Converts base-64 text to bytes and bytes to base-64 text. decode turns the string into UTF-8
 * bytes and maps each byte through the int table from mm.n, packing six bits per character. A fast
 * loop handles clean four-character groups, and a per-character state machine handles skipped
 * characters, padding and the tail. encode packs three input bytes into four output bytes through
 * the byte table from mm.o and pads a short final group. The two methods share no state; UTF8 is
 * used only by decode.
 */
package zion.internal;

import java.nio.charset.Charset;

public abstract class Base643 {
    /**
     * Charset that decode uses to turn the input string into bytes before table lookup; it is set
     * once in the static initializer.
     */
    public static final Charset UTF8;

    public static byte[] decode(String str) {
        byte[] bytes = str.getBytes(UTF8);
        int length = bytes.length;
        // Upper bound on the decoded size, since four characters carry three bytes; a 4-character
        // input gives 3. Skipped characters and padding can make the real count smaller, which the
        // trim at the end handles.
        int maxLength = (length * 3) / 4;
        byte[] output = new byte[maxLength];
        int[] table = mm.n;
        int pos = 0;
        int state = 0;
        int value = 0;
        int out = 0;
        // Every failure path breaks out of this labelled block and falls through to the error
        // report below it; successful paths return from inside the block.
        decoding:
        {
            while (pos < length) {
                if (state == 0) {
                    // Fast path: whole groups of four valid characters
                    while (pos + 4 <= length) {
                        // Four table values are packed into 24 bits. A negative entry stays
                        // negative after a shift of at most 18 and sets the sign bit of the
                        // result, so one skipped or padding character anywhere in the group makes
                        // value negative.
                        value = (table[bytes[pos] & 255] << 18) | (table[bytes[pos + 1] & 255] << 12)
                                | (table[bytes[pos + 2] & 255] << 6) | table[bytes[pos + 3] & 255];
                        // A negative group is not consumed; control drops to the per-character
                        // states below, which handle the group one character at a time.
                        if (value < 0) {
                            break;
                        }
                        output[out + 2] = (byte) value;
                        output[out + 1] = (byte) (value >> 8);
                        output[out] = (byte) (value >> 16);
                        out += 3;
                        pos += 4;
                    }
                    if (pos >= length) {
                        break;
                    }
                }
                // -1 marks skipped characters, -2 marks padding
                int digit = table[bytes[pos] & 255];
                pos++;
                // state counts the characters collected in the current group: 0 to 3 while filling
                // it, 4 after one padding character that follows two data characters, and 5 once
                // padding is complete. In every state a skipped character (-1) leaves the state
                // unchanged, and any other unexpected value fails.
                if (state == 0) {
                    if (digit >= 0) {
                        state++;
                        value = digit;
                    } else if (digit != -1) {
                        break decoding;
                    }
                } else if (state == 1) {
                    if (digit >= 0) {
                        value = (value << 6) | digit;
                        state++;
                    } else if (digit != -1) {
                        break decoding;
                    }
                } else if (state == 2) {
                    if (digit >= 0) {
                        value = (value << 6) | digit;
                        state++;
                    } else if (digit == -2) {
                        // Two data characters hold 12 bits; the top 8 become one byte and the low
                        // 4 are dropped.
                        output[out] = (byte) (value >> 4);
                        state = 4;
                        out++;
                    } else if (digit != -1) {
                        break decoding;
                    }
                } else if (state == 3) {
                    if (digit >= 0) {
                        value = (value << 6) | digit;
                        output[out + 2] = (byte) value;
                        output[out + 1] = (byte) (value >> 8);
                        output[out] = (byte) (value >> 16);
                        out += 3;
                        state = 0;
                    } else if (digit == -2) {
                        // Three data characters hold 18 bits; shifts of 10 and 2 give two bytes
                        // and drop the low 2 bits. Example: for "TWE=" the fast loop sees the
                        // padding value and falls back, T, W and E move the state to 3, and the
                        // padding here writes 2 bytes and sets state 5.
                        output[out + 1] = (byte) (value >> 2);
                        output[out] = (byte) (value >> 10);
                        out += 2;
                        state = 5;
                    } else if (digit != -1) {
                        break decoding;
                    }
                } else if (state == 4) {
                    // A second padding character completes the group; anything other than a
                    // skipped character fails.
                    if (digit == -2) {
                        state++;
                    } else if (digit != -1) {
                        break decoding;
                    }
                } else if (state == 5) {
                    // After full padding, only skipped characters may follow.
                    if (digit != -1) {
                        break decoding;
                    }
                }
            }
            // Input that ends with one stray data character, or with a single padding character
            // after two data characters, is an error.
            if (state == 1 || state == 4) {
                break decoding;
            }
            // Input may end without padding; a trailing pair or triple still yields one or two
            // bytes, worked out as in the padding branches.
            if (state == 2) {
                output[out] = (byte) (value >> 4);
                out++;
            } else if (state == 3) {
                output[out] = (byte) (value >> 10);
                output[out + 1] = (byte) (value >> 2);
                out += 2;
            }
            // The buffer is returned as is only when it was filled exactly. Otherwise it is copied
            // into a trimmed array, for example the 2 bytes from "TWE=" taken from a 3-byte
            // buffer.
            if (out == maxLength) {
                return output;
            }
            byte[] trimmed = new byte[out];
            System.arraycopy(output, 0, trimmed, 0, out);
            return trimmed;
        }
        // On failure the message "bad base-64" is passed to z6.n, and null is returned if that
        // call returns.
        z6.n("bad base-64");
        return null;
    }

    static {
        UTF8 = Charset.forName("UTF-8");
    }

    /**
     * Encodes each full three-byte group as four characters, then writes a final one or two
     * leftover bytes as one padded group.
     */
    public static byte[] encode(byte[] input) {
        int length = input.length;
        byte[] table = mm.o;
        // The output holds four bytes per full group plus four for any remainder; 5 input bytes
        // give 4 + 4 = 8.
        byte[] output = new byte[((length / 3) * 4) + (length % 3 > 0 ? 4 : 0)];
        // Starts negative, so no line breaks are inserted
        int lineGroups = -1;
        int pos = 0;
        int out = 0;
        while (pos + 3 <= length) {
            // Three bytes form a 24-bit value, which is split into four 6-bit indexes into the
            // table.
            int value = ((input[pos] & 255) << 16) | ((input[pos + 1] & 255) << 8) | (input[pos + 2] & 255);
            output[out] = table[(value >> 18) & 63];
            output[out + 1] = table[(value >> 12) & 63];
            output[out + 2] = table[(value >> 6) & 63];
            int next = out + 4;
            output[out + 3] = table[value & 63];
            pos += 3;
            // When the counter reaches 0, byte 10 is written after the group and the counter
            // restarts at 19, which gives one break every 19 groups.
            if (--lineGroups == 0) {
                out += 5;
                output[next] = 10;
                lineGroups = 19;
            } else {
                out = next;
            }
        }
        // One leftover byte is shifted left by 4 to make 12 bits for two characters, followed by
        // two padding bytes of 61.
        if (pos == length - 1) {
            int value = (input[pos] & 255) << 4;
            output[out] = table[(value >> 6) & 63];
            output[out + 1] = table[value & 63];
            output[out + 2] = 61;
            output[out + 3] = 61;
        } else if (pos == length - 2) {
            // Two leftover bytes form 18 bits, the first shifted by 10 and the second by 2, which
            // gives three characters and one padding byte.
            int value = ((input[pos + 1] & 255) << 2) | ((input[pos] & 255) << 10);
            output[out] = table[(value >> 12) & 63];
            output[out + 1] = table[(value >> 6) & 63];
            output[out + 2] = table[value & 63];
            output[out + 3] = 61;
        }
        return output;
    }
}
