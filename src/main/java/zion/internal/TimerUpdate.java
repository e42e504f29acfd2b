package zion.internal;

/** A group_timer_update message. */
public final class TimerUpdate {
    public final String groupId;
    /** Null when the group has no message timer. */
    public final Long messageTimerTtlMs;
    /** Epoch milliseconds, never negative. */
    public final long timerSetAt;

    public TimerUpdate(String groupId, Long messageTimerTtlMs, long timerSetAt) {
        this.groupId = groupId;
        this.messageTimerTtlMs = messageTimerTtlMs;
        this.timerSetAt = timerSetAt;
    }
}
