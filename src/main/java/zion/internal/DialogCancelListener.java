/*
 * Forwards a dialog cancel to the owning DialogFragment's onCancel.
 */
package zion.internal;

import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final DialogFragment owner;

    public DialogCancelListener(DialogFragment dialogFragment) {
        this.owner = dialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogFragment dialogFragment = this.owner;
        // Passes the fragment's current dialog, not the cancelled one. Nothing is forwarded once
        // the fragment no longer holds a dialog.
        if (dialogFragment.getDialog() != null) {
            dialogFragment.onCancel(dialogFragment.getDialog());
        }
    }
}
