/*
 * Final pair of a Timeline and a position value, both set once at construction.
 */
package zion.internal;

public final class TimedValue2 {
    public final Timeline timeline;
    public final long positionUs;

    public TimedValue2(Timeline timeline, long positionUs) {
        this.timeline = timeline;
        this.positionUs = positionUs;
    }
}
