package zion.internal;

/** One sample of a {@link PercentileTracker}: its arrival index, weight and value. */
public final class WeightedSample {
    public int index;
    public int weight;
    public float value;
}
