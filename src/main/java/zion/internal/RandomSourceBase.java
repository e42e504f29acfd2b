/*
 * Adapts a java.util.Random supplied by subclasses to RandomSource, passing each draw to random().
 */
package zion.internal;

import java.util.Random;

public abstract class RandomSourceBase extends RandomSource {
    public abstract Random random();

    @Override
    public final int nextBits(int i) {
        // Returns the top i bits of a random int. The mask (-i)>>31 is all ones for i from 1 to 32
        // and zero for i = 0, so 0 bits yields 0. For example, i = 3 gives a value from 0 to 7.
        return (((-i) >> 31) & (random().nextInt() >>> (32 - i))) | 0;
    }

    @Override
    public final float nextFloat2() {
        return random().nextFloat();
    }

    @Override
    public final int nextInt2() {
        return random().nextInt();
    }

    @Override
    public final long nextLong2() {
        return random().nextLong();
    }

    public final int nextIntBelow(int bound) {
        return random().nextInt(bound);
    }

    public RandomSourceBase() {
        super(0);
    }
}
