package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The coroutine ChatActionHandler's default kind launches (body 2) with a channel id and an expiry
 * time; it is the launch of ChatViewModel.sendWithExpiry, whose body no file shows, so running it
 * fails loudly instead of guessing. (SendWithExpiryContinuation.java is that function's saved
 * frame, another class.)
 */
class SendWithExpiryTask(
    private val viewModel: ChatViewModel,
    private val channelId: String,
    private val expiresAt: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        throw UnsupportedOperationException("ChatViewModel.sendWithExpiry is not in the tree")
    }
}
