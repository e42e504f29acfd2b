/*
 * Shared base for a media source that tracks who prepared it and tells them of timeline changes.
 * prepareSource binds the source to the calling thread's Looper on first use and runs
 * prepareSourceInternal. Later preparers are enabled and get the cached timeline at once.
 * onEnabled and onDisabled fire when the enabled set goes from empty to non-empty and back.
 * releaseSource drops a caller, and the last one out resets all state and calls
 * releaseSourceInternal. Two EventDispatchers hold handler-wrapped listeners that the removal
 * methods prune by identity.
 */
package zion.internal;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediaSourceBase {

  /**
   * Every listener passed to prepareSource, in order; refreshSourceInfo notifies each of them.
   */
  public final ArrayList eventListeners;
  /**
   * Listeners now enabled; only its empty and non-empty transitions trigger the onEnabled and
   * onDisabled hooks.
   */
  public final HashSet enabledListeners;
  public final EventDispatcher eventDispatcher;
  public final EventDispatcher drmEventDispatcher;
  /**
   * Looper of the thread that first prepared the source; null while unprepared or after the last
   * release.
   */
  public Looper looper;
  /**
   * Last timeline from refreshSourceInfo, replayed to listeners that prepare later.
   */
  public CallbackResult timelineInfo;
  public SessionIdHolder mediaSourceInfo;

  public MediaSourceBase() {
    this.eventListeners = new ArrayList<>(1);
    this.enabledListeners = new HashSet<>(1);
    this.eventDispatcher = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    this.drmEventDispatcher = new EventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
  }

  public void onDisabled() {
  }

  public void onEnabled() {
  }

  public abstract void maybeThrowSourceInfoRefreshError();

  public abstract MediaPeriod createPeriod(MediaPeriodId mediaPeriodId, TransferListener transferListener, long time);

  public abstract void prepareSourceInternal(BandwidthMeter bandwidthMeter);

  public abstract void releasePeriod(MediaPeriod mediaPeriod);

  public abstract void releaseSourceInternal();

  public CallbackResult getTimelineInfo() {
    return null;
  }

  public abstract MediaItemConfig getMediaItem();

  public abstract void updateMediaItem(MediaItemConfig mediaItem);

  public boolean supportsMultiPeriod() {
    return true;
  }

  public final void addEventListener(ResultCallback2 mediaSourceEventListener) {
    // Requires a prepared source; with no looper this throws NullPointerException.
    Objects.requireNonNull(this.looper);
    boolean wasEmpty = this.enabledListeners.isEmpty();
    this.enabledListeners.add(mediaSourceEventListener);
    // Only the first enabled listener triggers onEnabled. Adding a second one, or re-adding one
    // already present, does not.
    if (wasEmpty) {
      onEnabled();
    }
  }

  public final void removeEventListener(ResultCallback2 mediaSourceEventListener) {
    boolean hadListeners = !this.enabledListeners.isEmpty();
    this.enabledListeners.remove(mediaSourceEventListener);
    // onDisabled runs only when this removal empties a set that had members. Removing an absent
    // listener from an empty set does nothing.
    if (hadListeners && this.enabledListeners.isEmpty()) {
      onDisabled();
    }
  }

  public final void prepareSource(ResultCallback2 mediaSourceEventListener, BandwidthMeter bandwidthMeter, SessionIdHolder playerId) {
    Looper myLooper = Looper.myLooper();
    Looper looper = this.looper;
    // Later preparations must come from the same Looper thread as the first, otherwise
    // Preconditions2.checkArgument rejects the call.
    Preconditions2.checkArgument(looper == null || looper == myLooper);
    this.mediaSourceInfo = playerId;
    CallbackResult timeline = this.timelineInfo;
    this.eventListeners.add(mediaSourceEventListener);
    // On first preparation the listener is enabled directly, without onEnabled, before
    // prepareSourceInternal starts loading.
    if (this.looper == null) {
      this.looper = myLooper;
      this.enabledListeners.add(mediaSourceEventListener);
      prepareSourceInternal(bandwidthMeter);
    } else if (timeline != null) {
      addEventListener(mediaSourceEventListener);
      mediaSourceEventListener.onResult(this, timeline);
    }
  }

  public final void removeEventListener(HandlerCallback listener) {
    CopyOnWriteArrayList<HandlerHolder> listeners = this.eventDispatcher.listeners;
    Iterator<HandlerHolder> it = listeners.iterator();
    while (it.hasNext()) {
      HandlerHolder handlerAndListener = it.next();
      // Matches by identity. Removing from a CopyOnWriteArrayList while iterating is allowed
      // because the iterator walks a snapshot.
      if (handlerAndListener.listener == listener) {
        listeners.remove(handlerAndListener);
      }
    }
  }

  public final void removeDrmEventListener(DrmSessionListener drmSessionEventListener) {
    CopyOnWriteArrayList<SessionHolder> listeners = this.drmEventDispatcher.listeners;
    Iterator<SessionHolder> it = listeners.iterator();
    while (it.hasNext()) {
      SessionHolder drmHandlerAndListener = it.next();
      if (drmHandlerAndListener.session == drmSessionEventListener) {
        listeners.remove(drmHandlerAndListener);
      }
    }
  }

  public final void refreshSourceInfo(CallbackResult timeline) {
    // Stored before notifying so that a prepareSource call made later can replay it.
    this.timelineInfo = timeline;
    ArrayList listeners = this.eventListeners;
    int size = listeners.size();
    for (int i = 0; i < size; i++) {
      ((ResultCallback2) listeners.get(i)).onResult(this, timeline);
    }
  }

  public final void releaseSource(ResultCallback2 mediaSourceEventListener) {
    this.eventListeners.remove(mediaSourceEventListener);
    // Other preparers remain, so this listener is only disabled and the source stays prepared.
    if (!this.eventListeners.isEmpty()) {
      removeEventListener(mediaSourceEventListener);
      return;
    }
    // Last preparer gone: the state resets so the source can be prepared again, even on another
    // looper. enabledListeners is cleared without onDisabled being called.
    this.looper = null;
    this.timelineInfo = null;
    this.mediaSourceInfo = null;
    this.enabledListeners.clear();
    releaseSourceInternal();
  }
}
