package zion.internal;

import android.view.inputmethod.EditorInfo;

import androidx.emoji2.text.EmojiCompat;

/** Access to the configured EmojiCompat instance: loading, and marking editors as emoji-aware. */
public final class TextFilterProcessor {
    private final EmojiCompat emojiCompat;

    private TextFilterProcessor(EmojiCompat emojiCompat) {
        this.emojiCompat = emojiCompat;
    }

    /** True once EmojiCompat has been configured (initialised) for this process. */
    public static boolean isEnabled() {
        return EmojiCompat.isConfigured();
    }

    /** Emoji processing of text views is done only when EmojiCompat is configured. */
    public static boolean isEmojiSupported() {
        return EmojiCompat.isConfigured();
    }

    public static TextFilterProcessor getInstance() {
        return new TextFilterProcessor(EmojiCompat.get());
    }

    /** Starts loading the emoji metadata (for the manual load strategy). */
    public void load() {
        emojiCompat.load();
    }

    /** Adds EmojiCompat's keys to the editor info of an input connection. */
    public void attach(EditorInfo outAttrs) {
        emojiCompat.updateEditorInfo(outAttrs);
    }
}
