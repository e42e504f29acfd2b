/*
 * Wraps an editor's InputConnection so that deletions requested by an input method first go to
 * MediaPipelineAdapter.deleteSpansInSelection with the TextView's editable text. Only when that
 * call returns false does the wrapped connection delete normally. The constructor also hands the
 * EditorInfo to TextFilterProcessor when that processor is enabled.
 */
package zion.internal;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

public final class EditorInputConnection extends InputConnectionWrapper {
    public final TextView textView;
    public final MediaPipelineAdapter helper;

    public EditorInputConnection(EditorInfo outAttrs, InputConnection target, TextView textView) {
        // false makes the wrapper non-mutable, so its target stays fixed for its lifetime.
        super(target, false);
        MediaPipelineAdapter helper = new MediaPipelineAdapter(13);
        this.textView = textView;
        this.helper = helper;
        if (TextFilterProcessor.isEnabled()) {
            TextFilterProcessor.getInstance().attach(outAttrs);
        }
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable updatable = this.textView.getEditableText();
        // Only a null check; the deletion itself is a static call.
        this.helper.getClass();
        // Passing false here and true in the code point variant is the only difference between the
        // two overrides.
        return MediaPipelineAdapter.deleteSpansInSelection(this, updatable, beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable updatable = this.textView.getEditableText();
        this.helper.getClass();
        return MediaPipelineAdapter.deleteSpansInSelection(this, updatable, beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
