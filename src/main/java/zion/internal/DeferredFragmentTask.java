/*
 * Runnable that performs one deferred action on a host activity: mode 0 invalidates its options
 * menu, and any other mode runs the host's back-press handling while tolerating two known
 * failures.
 */
package zion.internal;

public final class DeferredFragmentTask implements Runnable {
    public DeferredFragmentTask(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    public final int mode;
    public final BaseActivity host;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                host.invalidateMenu();
                break;
            default:
                try {
                    // An exception is swallowed only when its message matches exactly: the
                    // IllegalStateException raised after state is saved, or the
                    // NullPointerException from a missing fragment host handler; any other message
                    // is rethrown.
                    BaseActivity.access$onBackPressed$s1027565324(host);
                } catch (IllegalStateException e) {
                    if (!CoroutineUtils.areEqual(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (!CoroutineUtils.areEqual(e.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
        }
    }
}
