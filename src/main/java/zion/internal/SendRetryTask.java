package zion.internal;

import com.google.common.collect.Iterables;

/**
 * Sends event 1006 carrying the sequence and both times, stamped against the most recently queued
 * period.
 */
public final class SendRetryTask implements Runnable
{
    public final AnalyticsBridge session;
    public final int sequence;
    public final long timestampMillis;
    public final long deadlineMillis;

    public SendRetryTask(AnalyticsBridge session, int sequence, long timestampMillis, long deadlineMillis)
    {
        this.session = session;
        this.sequence = sequence;
        this.timestampMillis = timestampMillis;
        this.deadlineMillis = deadlineMillis;
    }

    @Override
    public final void run()
    {

        EventCollector state = this.session.collector;
        PeriodQueueTracker snapshot = state.periodQueue;
        // An empty period queue gives a null period, so the event time is computed without one.
        EventStamp eventTime = state.eventTimeFor(snapshot.periods.isEmpty() ? null : (PeriodId) Iterables.getLast(snapshot.periods));
        state.sendEvent(eventTime, 1006, new SampleEvent(eventTime, sequence, timestampMillis, deadlineMillis));

    }
}
