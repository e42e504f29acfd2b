/*
 * Delivers one property of a PlaybackSnapshot to a PlaybackListener, with variant choosing the
 * callback: loading, state with readiness, state, readiness with its reason, suppression reason,
 * playing status, parameters, error (as a change or as an error), or tracks. Snapshot fields are
 * read when invoke runs, not when the listener object is built.
 */
package zion.internal;

public final class StateChangeListener implements Consumer2 {
   public final int variant;
   public final PlaybackSnapshot snapshot;

   public StateChangeListener(PlaybackSnapshot snapshot, int variant) {
      this.variant = variant;
      this.snapshot = snapshot;
   }

   @Override
   public final void invoke(Object value) {
      PlaybackSnapshot snapshot = this.snapshot;
      PlaybackListener listener = (PlaybackListener) value;
      switch (this.variant) {
         case 0:
            listener.onLoadingChanged(snapshot.loading);
            return;
         case 1: {
            boolean ready = snapshot.ready;
            listener.onStateAndReadyChanged(snapshot.state, ready);
            return;
         }
         case 2:
            listener.onStateChanged(snapshot.state);
            return;
         case 3: {
            boolean ready = snapshot.ready;
            listener.onReadyChanged(snapshot.readyReason, ready);
            return;
         }
         case 4:
            listener.onSuppressionReasonChanged(snapshot.suppressionReason);
            return;
         case 5:
            listener.onPlayingChanged(snapshot.isPlaying());
            return;
         case 6:
            listener.onParametersChanged(snapshot.parameters);
            return;
         case 7:
            listener.onErrorChanged(snapshot.error);
            return;
         // Variants 7 and 8 both read the error field but call different listener methods.
         case 8:
            listener.onError(snapshot.error);
            return;
         // Any variant above 8 reports tracks; the selection's tracks must be a TrackSet or the
         // cast throws.
         default:
            listener.onTracksChanged((TrackSet) snapshot.selection.tracks);
      }
   }
}
