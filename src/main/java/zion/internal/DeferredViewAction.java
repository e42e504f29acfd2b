package zion.internal;

public final class DeferredViewAction implements Runnable {
    public final int variant;
    public final ViewTransitionManager this$0;
    public final ViewHolderInfo val$holder;

    public DeferredViewAction(ViewTransitionManager viewTransitionManager, ViewHolderInfo viewHolderInfo, int variant) {
        this.variant = variant;
        this.this$0 = viewTransitionManager;
        this.val$holder = viewHolderInfo;
    }

    @Override
    public final void run() {
        // 0 applies the holder's state only while it is still pending; 1 applies its operation;
        // any other value drops it from both lists.
        switch (this.variant) {
            case 0:
                ViewTransitionManager viewTransitionManager = this.this$0;
                ViewHolderInfo viewHolderInfo = this.val$holder;
                // A holder that was already removed is skipped, so a late run has no effect.
                if (viewTransitionManager.pendingHolders.contains(viewHolderInfo)) {
                    Formatter.applyState(viewHolderInfo.state, viewHolderInfo.fragment.mView, viewTransitionManager.container);
                    break;
                }
                break;
            case 1:
                this.this$0.applyOperation(this.val$holder);
                break;
            default:
                ViewTransitionManager viewTransitionManager2 = this.this$0;
                ViewHolderInfo viewHolderInfo2 = this.val$holder;
                viewTransitionManager2.pendingHolders.remove(viewHolderInfo2);
                viewTransitionManager2.activeHolders.remove(viewHolderInfo2);
                break;
        }
    }
}
