/*
 * State holder whose kind records which constructor built it: 0 holds a ViewHolderInfo, 1 holds an
 * Integer starting at 0, and 2 holds an OutputTarget. toString reports the integer only for kind
 * 1. matchesVisibility casts value to ViewHolderInfo, so it is meant for kind 0.
 */
package zion.internal;

import android.view.View;

public abstract class ObservableState implements ExtendedMarker {
    public final int kind;
    public Object value;

    public abstract void onChanged(PropertyInfo property, Integer oldValue, Integer newValue);

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "ObservableProperty(value=" + ((Integer) this.value) + ")";
            default:
                return super.toString();
        }
    }

    public ObservableState(OutputTarget outputTarget) {
        this.kind = 2;
        this.value = outputTarget;
    }

    public ObservableState() {
        this.kind = 1;
        Integer valueOf = 0;
        this.value = valueOf;
    }

    public ObservableState(ViewHolderInfo viewInfo) {
        this.kind = 0;
        this.value = viewInfo;
    }

    /**
     * Maps the fragment view to a state code: 0 for no view, 2 for VISIBLE, 3 for GONE, and 4 for
     * INVISIBLE or visible but fully transparent. It then compares that code with finalState.
     */
    public boolean matchesVisibility() {
        ViewHolderInfo viewHolderInfo = (ViewHolderInfo) this.value;
        View view = viewHolderInfo.fragment.mView;
        int state;
        if (view != null) {
            // A fully transparent visible view counts as invisible
            state = 4;
            if (view.getAlpha() != 0.0f || view.getVisibility() != 0) {
                int visibility = view.getVisibility();
                if (visibility != 0) {
                    // An unrecognized visibility goes to Preconditions3.fail; if that call
                    // returns, the result is false.
                    if (visibility != 4) {
                        if (visibility != 8) {
                            String message = Formatter.concat(visibility, "Unknown visibility ");
                            Preconditions3.fail(message);
                            return false;
                        }
                        state = 3;
                    }
                } else {
                    state = 2;
                }
            }
        } else {
            state = 0;
        }
        int expected = viewHolderInfo.finalState;
        // Codes match when they are equal, or when neither is 2. State 3 with expected 0 gives
        // true, while state 2 with expected 4 gives false.
        return state == expected || (state != 2 && expected != 2);
    }
}
