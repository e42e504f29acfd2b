package zion.internal;

import android.content.Context;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function1;

/**
 * The AndroidView factory of ChatDraftEditText: a TextFieldView with the theme's text and hint colours and the hint,
 * tagged with the TextSyncTag the updater and TextChangeWatcher read, its edits forwarded to the latest onTextChange.
 * The media states are kept for the updater, which attaches the receive-content listener.
 */
public final class TextFieldFactory implements Function1 {
    public final int textColor; public final int hintColor; public final String hint; public final State themeMode;
    public final String[] mimeTypes; public final State mediaEnabled; public final State onAttachment;
    public final State onContent; public final State onTextChange;

    public TextFieldFactory(int textColor, int hintColor, String hint, State themeMode, String[] mimeTypes, State mediaEnabled,
            State onAttachment, State onContent, State onTextChange) {
        this.textColor = textColor; this.hintColor = hintColor; this.hint = hint; this.themeMode = themeMode;
        this.mimeTypes = mimeTypes; this.mediaEnabled = mediaEnabled; this.onAttachment = onAttachment;
        this.onContent = onContent; this.onTextChange = onTextChange;
    }

    @Override
    public final Object invoke(Object obj) {
        TextFieldView view = new TextFieldView((Context) obj);
        view.setTag(new TextSyncTag());
        view.setTextColor(textColor);
        view.setHintTextColor(hintColor);
        view.setHint(hint);
        view.addTextChangedListener(new TextChangeWatcher(view, onTextChange));
        return view;
    }
}
