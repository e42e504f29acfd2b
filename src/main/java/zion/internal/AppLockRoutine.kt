package zion.internal

/**
 * Run each time the lock screen's key changes: while the app is locked and biometric unlock can be
 * offered, the biometric prompt opens on the host activity by itself.
 */
fun pushSyncRoutine(viewModel: ChatViewModel, canDialBiometric: Boolean, activity: PushChannel?) {
    if (viewModel.getCanSync() && canDialBiometric && activity != null) {
        ScreenSecurityAction(activity, viewModel).invoke()
    }
}
