package zion.internal;

import androidx.camera.core.RetryPolicy;

/**
 * Defers every retry decision to RetryPolicy.NEVER, passing the state unchanged.
 */
public final class RetryPolicyDelegate implements RetryPolicy {
    @Override
    public final RetryConfig onRetryDecisionRequested(ExecutionState executionState) {
        return RetryPolicy.NEVER.onRetryDecisionRequested(executionState);
    }
}
