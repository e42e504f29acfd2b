/*
 * Waits for EmojiCompat to finish initializing, then runs TextProcessor over a TextView's whole
 * text again, as long as a given filter is still one of the view's input filters. onInitialized
 * posts this same object to the view's Handler, so run() executes later on that handler's thread.
 * For that reason run() checks every precondition again, since the view or filter may have been
 * collected, or the filter removed, in between.
 */
package zion.internal;

import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class InputFilterRefresher extends EmojiCompat.InitCallback implements Runnable {

    /**
     * Both references are weak so a pending callback does not keep the view or filter alive.
     * Either get() may return null by the time a callback runs.
     */
    public final WeakReference textViewRef;
    public final WeakReference filterRef;

    public InputFilterRefresher(TextView textView, TextProcessingFilter filter) {
        this.textViewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(filter);
    }

    @Override
    public final void onInitialized() {
        Handler handler;
        TextView textView = (TextView) this.textViewRef.get();
        // Without a live view or a handler to post to, the refresh is dropped rather than retried.
        if (textView == null || (handler = textView.getHandler()) == null) {
            return;
        }
        handler.post(this);
    }

    // Re-processes the current text if the filter is still installed, keeping the selection.
    @Override
    public final void run() {
        TextView textView = (TextView) this.textViewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        if (inputFilter == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        if (filters == null) {
            return;
        }
        // Linear search by identity (==), not equals(). It leaves i at the filter's index, or at
        // -1 if the filter is absent.
        int i = 0;
        while (true) {
            if (i >= filters.length) {
                i = -1;
                break;
            } else if (filters[i] == inputFilter) {
                break;
            } else {
                i++;
            }
        }
        // The filter is no longer installed on the view, so its text is left alone.
        if (i == -1) {
            return;
        }
        if (textView.isAttachedToWindow()) {
            CharSequence text = textView.getText();
            TextProcessor processor = TextProcessor.get();
            CharSequence processed = processor.process(0, text == null ? 0 : text.length(), 0, text);
            // Getting the same instance back means the processor changed nothing, so setText and
            // the selection work are skipped.
            if (text == processed) {
                return;
            }
            // Selection bounds are read from the processed text before setText and then applied
            // back to it. A value of -1 means that bound is unset.
            int selectionStart = Selection.getSelectionStart(processed);
            int selectionEnd = Selection.getSelectionEnd(processed);
            textView.setText(processed);
            if (processed instanceof Spannable) {
                Spannable spannable = (Spannable) processed;
                // If both bounds are present the range is restored. If only one is present, a
                // caret is placed at it.
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                } else if (selectionStart >= 0) {
                    Selection.setSelection(spannable, selectionStart);
                } else if (selectionEnd >= 0) {
                    Selection.setSelection(spannable, selectionEnd);
                }
            }
        }
    }
}
