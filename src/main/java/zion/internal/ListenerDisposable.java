/*
 * Compose disposal result that undoes a player listener registration. dispose first removes from
 * the Handler any Runnable held in the shared ObjectRef at that moment. Then, if an owner is
 * present, it casts the owner to PlaybackClock, checks the calling thread and walks the listener
 * set's holders. Each holder whose value equals the listener key is released and dropped. The
 * owner has to be a PlaybackClock, or the cast fails.
 */
package zion.internal;

import android.os.Handler;

import androidx.compose.runtime.DisposableEffectResult;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.internal.Ref;

public final class ListenerDisposable implements DisposableEffectResult {
    public final Ref.ObjectRef callbackHolder;
    public final EventSource owner;
    public final PlayerEventListener listenerKey;
    public final Handler handler;

    public ListenerDisposable(Ref.ObjectRef handler2, EventSource eventSource, PlayerEventListener listener, Handler handler2Arg) {
        this.callbackHolder = handler2;
        this.owner = eventSource;
        this.listenerKey = listener;
        this.handler = handler2Arg;
    }

    @Override
    public final void dispose() {
        // The ref is read when dispose runs, not when this object is built. A null element skips
        // the removal.
        Runnable runnable = (Runnable) callbackHolder.element;
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        EventSource eventSource = owner;
        if (eventSource != null) {
            PlaybackClock playbackClock = (PlaybackClock) eventSource;
            playbackClock.ensureThread();
            ListenerSet listenerSet = playbackClock.listenerSet;
            listenerSet.verifyThread();
            // A CopyOnWriteArraySet iterator works on a snapshot, so removing holders during the
            // walk neither fails nor changes the iteration.
            CopyOnWriteArraySet copyOnWriteArraySet = listenerSet.holders;
            Iterator it = copyOnWriteArraySet.iterator();
            // Releases and removes every holder registered for this listener.
            while (true) {
                Object obj = null;
                if (it.hasNext()) {
                    Object next = it.next();
                    if (((ValueHolder3) next).value.equals(listenerKey)) {
                        obj = next;
                    }
                    ValueHolder3 valueHolder3 = (ValueHolder3) obj;
                    if (valueHolder3 != null) {
                        ListenerReleaseCallback releaseCallback = listenerSet.event;
                        valueHolder3.pending = true;
                        // pending is set on every matching holder, but onRelease fires only when
                        // dirty is set. dirty is cleared first, so one holder is not released
                        // twice.
                        if (valueHolder3.dirty) {
                            valueHolder3.dirty = false;
                            releaseCallback.onRelease(valueHolder3.value, valueHolder3.listeners.build());
                        }
                        copyOnWriteArraySet.remove(valueHolder3);
                    }
                } else {
                    // The loop ends only when the iterator is exhausted, so every matching holder
                    // is handled.
                    return;
                }
            }
        }
    }
}
