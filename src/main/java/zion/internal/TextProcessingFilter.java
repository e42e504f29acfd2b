package zion.internal;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/** Input filter that runs EmojiCompat over inserted text, or reprocesses the view once it loads. */
public final class TextProcessingFilter implements InputFilter {
    private final TextView textView;
    private EmojiCompat.InitCallback initCallback;

    public TextProcessingFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (textView.isInEditMode()) {
            return source;
        }
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            if (dend == 0 && dstart == 0 && dest.length() == 0 && source == textView.getText()) {
                return source;
            }
            if (source == null) {
                return null;
            }
            CharSequence text = source;
            if (start != 0 || end != source.length()) {
                text = source.subSequence(start, end);
            }
            return EmojiCompat.get().process(text, 0, text.length());
        }
        if (loadState == EmojiCompat.LOAD_STATE_DEFAULT || loadState == EmojiCompat.LOAD_STATE_LOADING) {
            if (initCallback == null) {
                initCallback = new InputFilterRefresher(textView, this);
            }
            EmojiCompat.get().registerInitCallback(initCallback);
        }
        return source;
    }
}
