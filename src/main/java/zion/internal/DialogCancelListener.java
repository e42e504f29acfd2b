package zion.internal;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final BaseDialogFragment owner;

    public DialogCancelListener(BaseDialogFragment dialogFragment) {
        this.owner = dialogFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        BaseDialogFragment dialogFragment = this.owner;
        // The dialog passed in is ignored and the owner's own mDialog is forwarded instead.
        // Nothing happens once mDialog is null.
        if (dialogFragment.mDialog != null) {
            dialogFragment.onCancel(dialogFragment.mDialog);
        }
    }
}
