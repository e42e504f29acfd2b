/*
 * TextWatcher that forwards finished edits of a TextFieldView to a callback held in Compose State;
 * the before-change and on-change hooks do nothing.
 */
package zion.internal;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function1;

public final class TextChangeWatcher implements TextWatcher {
    public final TextFieldView editText;
    public final State state;

    public TextChangeWatcher(TextFieldView editText, State state) {
        this.editText = editText;
        this.state = state;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextSyncTag textSyncTag;
        // The tag is read on every edit, so attaching or removing a TextSyncTag, or toggling its
        // updating flag, takes effect at once.
        Object tag = this.editText.getTag();
        if (tag instanceof TextSyncTag) {
            textSyncTag = (TextSyncTag) tag;
        } else {
            textSyncTag = null;
        }
        // only forward edits while an unsuppressed tag is attached
        if (textSyncTag == null || textSyncTag.updating) {
            return;
        }
        // The callback is fetched from state on each edit, so the latest one is used. A null
        // Editable is forwarded as an empty string.
        Function1 callback = (Function1) this.state.getValue();
        String text = editable != null ? editable.toString() : null;
        callback.invoke(text == null ? "" : text);
    }
}
