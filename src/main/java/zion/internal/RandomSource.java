package zion.internal;

/**
 * A kotlin.random.Random whose int, long and float draws come from its subclass; {@link #shared}
 * hands each thread its own java.util.Random.
 */
public abstract class RandomSource extends kotlin.random.Random {
    /** The app-wide source, backed by one java.util.Random per thread. */
    public static final RandomSourceBase shared = new RandomProvider();

    /** The argument carries no setting; subclasses pass 0. */
    protected RandomSource(int unused) {
    }

    /** A float in [0, 1). */
    public abstract float nextFloat2();

    /** Any int. */
    public abstract int nextInt2();

    /** Any long. */
    public abstract long nextLong2();

    @Override
    public int nextInt() {
        return nextInt2();
    }

    @Override
    public long nextLong() {
        return nextLong2();
    }

    @Override
    public float nextFloat() {
        return nextFloat2();
    }
}
