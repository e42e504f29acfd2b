/*
 * Waits for EmojiCompat to finish initializing, then posts itself to the EditText's handler, so
 * run calls EditTextUpdater.update with 1 on that handler's thread.
 */
package zion.internal;

import android.os.Handler;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class ShowKeyboardOnInit extends EmojiCompat.InitCallback implements Runnable {
    /**
     * Held weakly so a pending callback does not keep the EditText reachable; once it is
     * collected, onInitialized posts nothing.
     */
    public final WeakReference editTextRef;

    public ShowKeyboardOnInit(EditText editText) {
        this.editTextRef = new WeakReference(editText);
    }

    public final void onInitialized() {
        EditText editText = (EditText) this.editTextRef.get();
        Handler handler = editText != null ? editText.getHandler() : null;
        if (handler != null) {
            handler.post(this);
        }
    }

    public final void run() {
        EditTextUpdater.update((EditText) this.editTextRef.get(), 1);
    }
}
