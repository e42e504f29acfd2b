/*
 * Turns a keyboard action on a search field into a call to a SearchBarDefaults helper, passing the
 * stored callback, the TextFieldState and the default action function it received.
 */
package zion.internal;

import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SearchBarDefaults;

public final class SearchKeyboardActionHandler implements KeyboardActionHandler {
    // Selects which search bar handler the action is forwarded to.
    public final int variant;
    public final kotlin.jvm.functions.Function1 onAction;
    public final TextFieldState textFieldState;

    public SearchKeyboardActionHandler(kotlin.jvm.functions.Function1 function1, TextFieldState textFieldState, int i) {
        this.variant = i;
        this.onAction = function1;
        this.textFieldState = textFieldState;
    }

    @Override
    public final void onKeyboardAction(kotlin.jvm.functions.Function0 function0) {
        // Variant 0 uses SearchBarDefaults.n and any other value uses SearchBarDefaults.f. Nothing
        // is returned here, and whether the default action runs is left to the helper.
        switch (this.variant) {
            case 0:
                SearchBarDefaults.n(this.onAction, this.textFieldState, function0);
                break;
            default:
                SearchBarDefaults.f(this.onAction, this.textFieldState, function0);
                break;
        }
    }
}
