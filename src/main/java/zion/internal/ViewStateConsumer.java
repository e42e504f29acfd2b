/*
 * Pushes the clock's currentState, read when invoke runs, to the StateReceiver passed in; any
 * other argument type throws ClassCastException.
 */
package zion.internal;

public final class ViewStateConsumer implements Consumer2 {
    public final PlaybackClock clock;

    public ViewStateConsumer(PlaybackClock playbackClock) {
        this.clock = playbackClock;
    }

    @Override // zion.internal.Consumer2
    public void invoke(Object obj) {
        ((StateReceiver) obj).update(this.clock.currentState);
    }
}
