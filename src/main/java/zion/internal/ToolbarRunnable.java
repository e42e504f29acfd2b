/*
 * A Runnable for a Toolbar whose action picks the work. 0 collapses the action view of the
 * expanded item held by the toolbar's a0 presenter; any other value calls toolbar.m().
 */
package zion.internal;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int action;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ExpandedItemPresenter presenter = this.toolbar.a0;
                // A missing presenter or a missing expanded item turns the run into a no-op.
                ExpandableMenuItem expandedItem = presenter == null ? null : presenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.m();
                return;
        }
    }
}
