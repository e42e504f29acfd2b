package zion.internal;

/**
 * Mutable pair of floats, both 0 until set. Nothing checks that start is at most end.
 */
public final class FloatRange {
    public float start;

    public float end;
}
