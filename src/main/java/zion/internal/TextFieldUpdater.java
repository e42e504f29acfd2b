/*
 * Applies Compose-side values to a TextFieldView each time it runs. It sets enabled state, hint,
 * theme typeface, text size, line spacing and padding, then copies the Compose text into the view
 * when they differ, and finally attaches autofill hints, adding a drop-content listener only while
 * focusedState is true. The captured State objects are read at call time, so each call uses their
 * current values.
 */
package zion.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;

import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TextFieldUpdater implements Function1 {
    public final boolean enabled;
    public final String hint;
    public final State typefaceProvider;
    public final String text;
    public final String[] autofillHints;
    public final State focusedState;
    public final State interactionState;
    public final State errorState;

    public TextFieldUpdater(boolean enabled, String hint, State typefaceProvider, String text, String[] autofillHints,
                            State focusedState, State interactionState, State errorState) {
        this.enabled = enabled;
        this.hint = hint;
        this.typefaceProvider = typefaceProvider;
        this.text = text;
        this.autofillHints = autofillHints;
        this.focusedState = focusedState;
        this.interactionState = interactionState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke(Object obj) {
        TextFieldView editText = (TextFieldView) obj;

        // Focusability follows enabled, so a disabled field cannot take focus by key or by touch.
        editText.setEnabled(enabled);
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setHint(hint);

        Typeface tf = ((ThemeMode) typefaceProvider.getValue()).getTypeface();
        // The typeface is reassigned only when it differs from the view's current one.
        if (!CoroutineUtils.areEqual(editText.getTypeface(), tf)) {
            editText.setTypeface(tf);
        }
        editText.setTextSize(2, 18.0f);
        Context ctx = editText.getContext();
        ctx.getClass();
        editText.setLineSpacing(ChatDraftEditTextKt.dpToPx(ctx, 6), 1.0f);

        Context ctx2 = editText.getContext();
        ctx2.getClass();
        int h = ChatDraftEditTextKt.dpToPx(ctx2, 14);
        Context ctx3 = editText.getContext();
        ctx3.getClass();
        int v = ChatDraftEditTextKt.dpToPx(ctx3, 14);
        Context ctx4 = editText.getContext();
        ctx4.getClass();
        int h2 = ChatDraftEditTextKt.dpToPx(ctx4, 14);
        Context ctx5 = editText.getContext();
        ctx5.getClass();
        // 14 dp on all four sides, each converted through the view's own context.
        editText.setPadding(h, v, h2, ChatDraftEditTextKt.dpToPx(ctx5, 14));

        Object tag = editText.getTag();
        TextSyncTag tag2 = tag instanceof TextSyncTag ? (TextSyncTag) tag : null;

        Editable current = editText.getText();
        String editTextText = current != null ? current.toString() : null;
        // A null Editable counts as empty text.
        if (editTextText == null) {
            editTextText = "";
        }
        String composeText = text;
        // Text is pushed only when it differs and the view carries a TextSyncTag; a view without
        // the tag keeps its own text. Example: the view shows hel and text is hello, so
        // setText(hello) runs and the cursor goes to 5.
        if (!editTextText.equals(composeText) && tag2 != null) {
            // updating stays true only for the span of the setText and setSelection below.
            tag2.updating = true;
            editText.setText(composeText);
            int cursorPosition = composeText.length();
            if (cursorPosition < 0) {
                cursorPosition = 0;
            }
            editText.setSelection(cursorPosition);
            tag2.updating = false;
        }

        State focusedState = this.focusedState;
        // Without focus the hints are applied with a null listener; with focus a new
        // DropContentListener over the three states and the view is built on each call.
        if (!((Boolean) focusedState.getValue())) {
            AutofillHelper2.applyAutofillHints(editText, this.autofillHints, null);
        } else {
            AutofillHelper2.applyAutofillHints(editText, this.autofillHints, new DropContentListener(
                    this.focusedState, this.interactionState, this.errorState, editText));
        }
        return Unit.INSTANCE;
    }
}
