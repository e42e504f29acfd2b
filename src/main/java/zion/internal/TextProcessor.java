package zion.internal;

import androidx.emoji2.text.EmojiCompat;

/** Runs EmojiCompat over a range of text. */
public final class TextProcessor {
    private final EmojiCompat emojiCompat;

    private TextProcessor(EmojiCompat emojiCompat) {
        this.emojiCompat = emojiCompat;
    }

    public static TextProcessor get() {
        return new TextProcessor(EmojiCompat.get());
    }

    /** Processes text[start, end) with the given replace strategy, no limit on the emoji count. */
    public CharSequence process(int start, int end, int replaceStrategy, CharSequence text) {
        if (text == null) {
            return null;
        }
        return emojiCompat.process(text, start, end, Integer.MAX_VALUE, replaceStrategy);
    }
}
