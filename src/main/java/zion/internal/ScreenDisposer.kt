package zion.internal

import androidx.compose.runtime.DisposableEffectResult

/** Disposes a screen's effect; kind 2 clears the settings status line when the screen leaves. */
class ScreenDisposer(private val viewModel: ChatViewModel, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 2) viewModel.setStatusMessage(null)
    }
}
