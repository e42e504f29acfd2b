/*
 * Computes the HChaCha20 core. A 16-word state is filled from CONSTANTS, an eight-word key and a
 * four-word nonce, mixed by chachaRounds, and eight of its words are returned. toIntArray and
 * hChaCha20Bytes convert between bytes and 32-bit words in little-endian order.
 */
package zion.internal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Arrays;

public abstract class ChaCha20 {

    public static final int[] CONSTANTS = toIntArray(new byte[0]);

    /**
     * The key must supply at least eight words (32 bytes) and the nonce four words (16 bytes). The
     * eight output words come back as 32 bytes, each written low byte first.
     */
    public static byte[] hChaCha20Bytes(final byte[] key, final byte[] nonce) {
        final int[] output = hChaCha20(toIntArray(key), toIntArray(nonce));
        ByteBuffer buf = ByteBuffer.allocate(output.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        buf.asIntBuffer().put(output);
        return buf.array();
    }

    public static int[] hChaCha20(final int[] key, final int[] nonce) {
        final int[] x = new int[16];
        System.arraycopy(CONSTANTS, 0, x, 0, CONSTANTS.length);
        System.arraycopy(key, 0, x, CONSTANTS.length, 8);

        x[12] = nonce[0];
        x[13] = nonce[1];
        x[14] = nonce[2];
        x[15] = nonce[3];

        // No input words are added back after the rounds, so the permuted state itself is the
        // output.
        chachaRounds(x);

        // Picking 0...3 and 12...15 as indices to x
        x[4] = x[12];
        x[5] = x[13];
        x[6] = x[14];
        x[7] = x[15];

        return Arrays.copyOf(x, 8);
    }

    /**
     * One ChaCha quarter round: add, xor, then rotate by 16, 12, 8 and 7 bits in turn, with int
     * addition wrapping modulo 2^32.
     */
    public static void quarterRound(final int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b];
        x[d] = Integer.rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d];
        x[b] = Integer.rotateLeft(x[b] ^ x[c], 7);
    }

    /**
     * Twenty rounds run as ten double rounds, each mixing the four columns and then the four
     * diagonals of x in place.
     */
    public static void chachaRounds(final int[] x) {
        int a, b, c, d, i;

        for (i = 0; i < 10; i++) {
            a = 0;
            b = 4;
            c = 8;
            d = 12;
            quarterRound(x, (a), (b), (c), (d));

            a = 1;
            b = 5;
            c = 9;
            d = 13;
            quarterRound(x, (a), (b), (c), (d));

            a = 2;
            b = 6;
            c = 10;
            d = 14;
            quarterRound(x, (a), (b), (c), (d));

            a = 3;
            b = 7;
            c = 11;
            d = 15;
            quarterRound(x, (a), (b), (c), (d));

            a = 0;
            b = 5;
            c = 10;
            d = 15;
            quarterRound(x, (a), (b), (c), (d));

            a = 1;
            b = 6;
            c = 11;
            d = 12;
            quarterRound(x, (a), (b), (c), (d));

            a = 2;
            b = 7;
            c = 8;
            d = 13;
            quarterRound(x, (a), (b), (c), (d));

            a = 3;
            b = 4;
            c = 9;
            d = 14;
            quarterRound(x, a, b, c, d);
        }
    }

    /**
     * Example: bytes {1,0,0,0} become the int 1. Any length that is not a multiple of four goes to
     * Preconditions3.checkArgument, and null is returned after it.
     */
    public static int[] toIntArray(byte[] bytes) {
        if (bytes.length % 4 == 0) {
            IntBuffer intBuf =
                ByteBuffer.wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asIntBuffer();
            int[] array = new int[intBuf.remaining()];
            intBuf.get(array);
            return array;
        }
        Preconditions3.checkArgument("invalid input length");
        return null;
    }
}
