package zion.internal

// Coroutine body chosen by lambdaId: 0 collects TorManager's state flow into the owner,
// any other id runs the owner's onGroupInvitePending step.
internal suspend fun startupLambda(lambdaId: Int, owner: ZionSyncClient) {
    when (lambdaId) {
        0 -> {
            // Suspends here while the flow keeps emitting, so this branch returns only when
            // collection ends.
            TorManager.getStateFlow()
                .collect { state -> owner.handleTorState(state) }
        }
        else -> ZionSyncClient.onGroupInvitePending(owner)
    }
}
