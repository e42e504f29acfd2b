/*
 * Records the latest pair of ints as pending and copies them into lastFirst and lastSecond,
 * swapping the two when reversed is set.
 */
package zion.internal;

public final class RangeTracker {
    public int lastFirst;
    public int lastSecond;
    public int pendingFirst;
    public int pendingSecond;
    public int minValue;
    public int maxValue;
    public boolean reversed;
    public boolean hasValue;

    public final void update(int newFirst, int newSecond) {
        this.pendingFirst = newFirst;
        this.pendingSecond = newSecond;
        this.hasValue = true;

        if (this.reversed) {
            if (newSecond != Integer.MIN_VALUE) {
                this.lastFirst = newSecond;
            }
            if (newFirst != Integer.MIN_VALUE) {
                this.lastSecond = newFirst;
            }
        } else {
            // Integer.MIN_VALUE means no value, so the previous value is kept. For example,
            // update(5, MIN_VALUE) with reversed false sets lastFirst to 5 and leaves lastSecond
            // unchanged.
            if (newFirst != Integer.MIN_VALUE) {
                this.lastFirst = newFirst;
            }
            if (newSecond != Integer.MIN_VALUE) {
                this.lastSecond = newSecond;
            }
        }
    }
}
