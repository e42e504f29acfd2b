package zion.internal;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows (z) and hides (r) the soft keyboard for a view through InputMethodManager. */
public class KeyboardControllerImpl {
    private final View target;

    public KeyboardControllerImpl(Object view) {
        this.target = (View) view;
    }

    /** Hides the soft keyboard from the view's window. */
    public void r() {
        View view = this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for the view, or for the focused view (else the content view) of its window. */
    public void z() {
        View view = this.target;
        if (view == null) {
            return;
        }
        if (view.isInEditMode() || view.onCheckIsTextEditor()) {
            view.requestFocus();
        } else {
            view = view.getRootView().findFocus();
        }
        if (view == null) {
            view = this.target.getRootView().findViewById(android.R.id.content);
        }
        if (view != null && view.hasWindowFocus()) {
            View shown = view;
            shown.post(() -> ((InputMethodManager) shown.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(shown, 0));
        }
    }
}
