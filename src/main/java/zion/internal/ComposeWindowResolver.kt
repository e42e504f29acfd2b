package zion.internal

import android.content.ContextWrapper
import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

object ComposeWindowResolver {
    private val localWindow = compositionLocalOf<OnBackPressedDispatcherOwner?> { null }

    /**
     * Lookup order is the composition local, then the view's ancestors, then the context wrapper
     * chain. Returns null if none of them match.
     */
    @Composable
    fun getCurrent(): OnBackPressedDispatcherOwner? {
        val window = localWindow.current
        if (window != null) return window

        return generateSequence(LocalView.current) { it.parent as? View }
            .mapNotNull { it as? OnBackPressedDispatcherOwner }
            .firstOrNull() ?: run {
            var context = LocalContext.current
            // The match may sit beneath several wrappers, so the chain is walked down to its base.
            while (context is ContextWrapper) {
                if (context is OnBackPressedDispatcherOwner) return@run context
                context = context.baseContext
            }
            null
        }
    }
}
