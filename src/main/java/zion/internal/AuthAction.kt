package zion.internal

/** App-lock actions: kind 0 unlocks with the typed PIN, 1 is a biometric success, 2 a biometric attempt that was not recognised. */
class AuthAction(private val viewModel: ChatViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.unlockWithPin()
            1 -> viewModel.unlock()
            else -> viewModel.adminState.value = null
        }
    }
}
