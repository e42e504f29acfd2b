package zion.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The main thread, where GroupCreateLambda runs its UI update (`MainScope.main.context`). */
object MainScope {
    val main = Main

    object Main {
        val context: CoroutineContext get() = Dispatchers.Main
    }
}
