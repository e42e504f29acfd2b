/*
 * Contract for a dialog that can be shown, dismissed and queried, exposing a ListView.
 */
package zion.internal;

import android.widget.ListView;

public interface DismissibleDialog {

    boolean isShowing();

    void show();

    void dismiss();

    ListView getDialogWindow();
}
