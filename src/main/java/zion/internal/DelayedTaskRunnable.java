/*
 * Runnable that reports a failure to the captured SubscriptionClient through logResult with code
 * 24. The second code depends on caseIndex: 7 for case 0 and 3 for any other value. Only case 0
 * also passes the failure result to ProductCallbacks.
 */
package zion.internal;

import java.util.ArrayList;

public final class DelayedTaskRunnable implements Runnable {
    public final int caseIndex;
    public final SubscriptionClient logger;

    /**
     * The second constructor argument is never stored, so only the client and the case index
     * affect run.
     */
    public DelayedTaskRunnable(SubscriptionClient subscriptionClient, Object nativeBackupProviderForRetrieveAdapterV2, int i) {
        this.caseIndex = i;
        this.logger = subscriptionClient;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        SubscriptionClient logger2 = this.logger;
        // Logs a failed request; case 0 also delivers an empty product list.
        switch (caseIndex) {
            case 0:
                StatusResult statusResult = StatusResults.FAILURE;
                logger2.logResult(24, 7, statusResult);
                ProductCallbacks.onProductsResult(statusResult, new ArrayList<>());
                return;
            default:
                StatusResult statusResult2 = StatusResults.FAILURE;
                logger2.logResult(24, 3, statusResult2);
        }
    }
}
