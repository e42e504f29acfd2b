/*
 * Routes emoji input handling for a TextView through an EmojiInputHelper, but only when
 * TextFilterProcessor.isEmojiSupported returns true.
 */
package zion.internal;

import android.text.InputFilter;
import android.widget.TextView;

public final class TextViewEmojiHelper extends Decoder2 {
    public final EmojiInputHelper helper;

    public TextViewEmojiHelper(TextView textView) {
        this.helper = new EmojiInputHelper(textView);
    }

    @Override
    public final InputFilter[] filterInputs(InputFilter[] filters) {
        // When emoji are unsupported, the given filters come back unchanged.
        return !TextFilterProcessor.isEmojiSupported() ? filters : this.helper.filterInputs(filters);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (!TextFilterProcessor.isEmojiSupported()) {
            return;
        }
        this.helper.setEnabled(enabled);
    }

    @Override
    public final void setEnabledInternal(boolean enabled) {
        if (TextFilterProcessor.isEmojiSupported()) {
            this.helper.setEnabledInternal(enabled);
        } else {
            // Even when emoji are unsupported, the enabled flag is still stored on the helper,
            // unlike setEnabled, which does nothing in that case.
            this.helper.enabled = enabled;
        }
    }
}
