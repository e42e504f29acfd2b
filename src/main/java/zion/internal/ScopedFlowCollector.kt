/*
 * Runs mapper for each emitted value in a child coroutine of scope. The running job is kept in the
 * shared holder, so each new value cancels the older work, which lets only the latest value
 * finish, like collectLatest.
 */
package zion.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref.ObjectRef

class ScopedFlowCollector(
    val holder: ObjectRef<Job?>,
    val scope: CoroutineScope,
    val mapper: suspend (FlowCollector<Any?>, Any?) -> Unit,
    val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the latest value keeps running: the previous child is cancelled and awaited first.
        val previous = holder.element
        previous?.cancel(CancellationException("Child of the scoped flow was cancelled"))
        // Waiting for the cancelled child to finish keeps two mapper runs from overlapping.
        previous?.join()
        // UNDISPATCHED runs mapper on the caller's thread at once, up to its first suspension.
        holder.element = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mapper(downstream, value)
        }
    }
}
