/*
 * Receives audio focus changes and posts each one to the stored Handler as a FocusChangeTask
 * carrying this listener and the change value, so it is handled on that handler's thread rather
 * than the caller's.
 */
package zion.internal;

import android.media.AudioManager;
import android.os.Handler;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   public final AudioFocusController owner;
   public final Handler handler;

   public AudioFocusListener(AudioFocusController owner, Handler handler) {
      this.owner = owner;
      this.handler = handler;
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      FocusChangeTask task = new FocusChangeTask(this, focusChange, 0);
      this.handler.post(task);
   }
}
