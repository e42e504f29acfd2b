package zion.internal;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Weighted median over a window whose total weight is capped at maxWeight. The oldest weight is
 * trimmed first.
 */
public final class PercentileTracker {
    public static final Comparator2 INDEX_ORDER = new Comparator2(15);
    public static final Comparator2 VALUE_ORDER = new Comparator2(16);
    public int currentWeight;
    public final WeightedSample[] pool;
    public int poolSize;
    public final ArrayList samples;
    public int sampleCount;
    public int sortMode;
    public final int maxWeight;

    public PercentileTracker(int maxWeight) {
        this.maxWeight = maxWeight;
        // At most 5 dropped samples are kept for reuse; further drops are left to the garbage
        // collector.
        this.pool = new WeightedSample[5];
        this.samples = new ArrayList();
        this.sortMode = -1;
    }

    public final void addSample(float value, int weight) {
        ArrayList arrayList;
        // Trimming removes from index 0, so a list last sorted by value must be re-sorted into
        // arrival order.
        if (this.sortMode != 1) {
            Collections.sort(this.samples, INDEX_ORDER);
            this.sortMode = 1;
        }
        int i2 = this.poolSize;
        // Takes the last pooled sample when one is available, otherwise allocates a new one.
        WeightedSample weightedSampleB = i2 > 0 ? this.pool[this.poolSize = i2 - 1] : new WeightedSample();
        weightedSampleB.index = this.sampleCount++;
        weightedSampleB.weight = weight;
        weightedSampleB.value = value;
        this.samples.add(weightedSampleB);
        this.currentWeight += weight;
        // Drop or shrink the oldest samples until the total weight fits the limit
        while (true) {
            int i3 = this.currentWeight;
            int i4 = this.maxWeight;
            arrayList = this.samples;
            if (i3 <= i4) {
                break;
            }
            int i5 = i3 - i4;
            WeightedSample weightedSample = (WeightedSample) arrayList.get(0);
            int i6 = weightedSample.weight;
            // For example, with maxWeight 10, a total of 13 and an oldest weight of 5, the oldest
            // shrinks to 2 and the total becomes 10.
            if (i6 <= i5) {
                this.currentWeight -= i6;
                arrayList.remove(0);
                int i7 = this.poolSize;
                if (i7 < 5) {
                    this.poolSize = i7 + 1;
                    this.pool[i7] = weightedSample;
                }
            } else {
                weightedSample.weight = i6 - i5;
                this.currentWeight -= i5;
            }
        }
    }

    public final float getPercentile() {
        if (this.sortMode != 0) {
            Collections.sort(this.samples, VALUE_ORDER);
            this.sortMode = 0;
        }
        // Returns the first value whose running weight reaches half the total. For example,
        // weights 2, 3, 5 give a target of 5, reached at the second sample.
        float f = this.currentWeight * 0.5f;
        int i = 0;
        int i2 = 0;
        while (true) {
            ArrayList arrayList = this.samples;
            if (i < arrayList.size()) {
                WeightedSample weightedSample = (WeightedSample) arrayList.get(i);
                i2 += weightedSample.weight;
                if (i2 >= f) {
                    return weightedSample.value;
                }
                i++;
            } else {
                // An empty tracker gives NaN.
                if (arrayList.isEmpty()) {
                    return Float.NaN;
                }
                return ((WeightedSample) arrayList.get(arrayList.size() - 1)).value;
            }
        }
    }
}
