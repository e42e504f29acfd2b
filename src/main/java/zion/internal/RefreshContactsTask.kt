package zion.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine ViewModelActions kind 4 launches with a trimmed, lower-cased name. No file shows
 * what the body does, so running it fails loudly instead of guessing.
 */
class RefreshContactsTask(
    private val context: Context,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val viewModel: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        throw UnsupportedOperationException("RefreshContactsTask body is not in the tree")
    }
}
