/*
 * SampleSink that is also told of time changes, in microseconds.
 */
package zion.internal;

public interface TimedSink extends SampleSink {
    void onTimeChanged(long timeUs);
}
