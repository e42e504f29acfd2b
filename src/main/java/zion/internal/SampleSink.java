/*
 * Queue-based processing contract: callers queue input and take input and output objects back out,
 * reset with flush and setPosition, and end with release.
 */
package zion.internal;

public interface SampleSink {
    Object dequeueInput();

    Object dequeueOutput();

    void flush();

    void queueInput(PriorityBase priorityBase);

    void release();

    void setPosition(long j);
}
