/*
 * Holds the inputs for one launch and, on launch, turns contractFactory's result into an r3 and
 * stores what its c method returns in resultRef.
 */
package zion.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityResultRegistration extends ActivityResultLauncherBase {
    public final ErrorCategory activity;
    public final Function1Apply contractFactory;
    public final AtomicReference resultRef;
    public final i3 contract;
    public final h3 callback;

    public ActivityResultRegistration(ErrorCategory activity, Function1Apply contractFactory, AtomicReference resultRef, i3 contract, h3 callback) {
        this.activity = activity;
        this.contractFactory = contractFactory;
        this.resultRef = resultRef;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void launch() {
        ErrorCategory activity = this.activity;
        String activityResultKey = activity.generateActivityResultKey();
        // apply always receives null, and its result must be an r3 or the cast throws
        // ClassCastException.
        r3 activityResultRegistry = (r3) contractFactory.apply(null);
        // Each launch calls generateActivityResultKey again and replaces whatever resultRef held
        // before.
        this.resultRef.set(activityResultRegistry.c(activityResultKey, activity, contract, callback));
    }
}
