/*
 * Walks a chain of slots in source's backing arrays as a hand-written suspend lambda. Each step
 * records the current slot in indexHolder, hands that slot's element to the collector's onEvent
 * and suspends. The next resume continues from the following slot. The label and saved fields
 * carry the walk's position between resumes, and invoke must run first so that create sets
 * collector.
 */
package zion.internal

import kotlin.coroutines.Continuation

// Lambda suspending che segue la catena di indici di `source`: salva l'indice
// corrente in `indexHolder`, passa l'elemento al collector e sospende.
class SuspendingCursorLambda(
    val source: HashSetView<Any?, Any?>,
    val indexHolder: IndexHolder,
    c: Continuation<Any?>?
) : BaseSuspendLambda(c), Function2<Any?, Any?, Any?> {
    var savedHolder: IndexHolder? = null
    var savedSource: HashSetView<Any?, Any?>? = null
    var savedWords: LongArray? = null
    var savedIndex: Int = 0
    /**
     * A value of 0 means not started and 1 means suspended after emitting an element. Any other
     * value makes invokeSuspend log an error and return null.
     */
    var label: Int = 0
    var collector: Any? = null

    /**
     * Each invoke builds a fresh instance that shares source and indexHolder, so saved state never
     * leaks between walks.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        val instance = SuspendingCursorLambda(source, indexHolder, completion)
        instance.collector = value
        return instance
    }

    /**
     * The first argument must be an EventHandler and the second a Continuation, or the casts
     * throw.
     */
    override fun invoke(value: Any?, completion: Any?): Any? =
        (create(value as EventHandler, completion as Continuation<Any?>) as SuspendingCursorLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val i: Int
        val words: LongArray
        val table: HashSetView<Any?, Any?>
        val holder: IndexHolder
        val localCollector: EventHandler
        when (label) {
            // On the first run, the walk starts at delegate.nextIndex over delegate.words.
            0 -> {
                ResultUtils.throwOnFailure(result)
                localCollector = collector as EventHandler
                table = source
                words = table.delegate.words
                i = table.delegate.nextIndex
                holder = indexHolder
            }
            // On a resume, the slot and arrays saved before the last suspension are restored.
            1 -> {
                i = savedIndex
                words = savedWords!!
                table = savedSource!!
                holder = savedHolder!!
                localCollector = collector as EventHandler
                ResultUtils.throwOnFailure(result)
            }
            else -> {
                ErrorUtils.logError("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Int.MAX_VALUE marks the chain's end, and the walk then completes with Unit.
        if (i != Int.MAX_VALUE) {
            // Indice successivo nella catena: bit 31..61 della parola corrente
            val value = (words[i] shr 31 and 2147483647L).toInt()
            holder.index = i
            val element = table.delegate.elements[i]
            collector = localCollector
            savedHolder = holder
            savedSource = table
            savedWords = words
            // The next slot, not the current one, is saved, so the resume advances along the
            // chain.
            savedIndex = value
            label = 1
            // The collector receives this instance as its continuation.
            localCollector.onEvent(element, this)
            return SuspendMarker.COROUTINE_SUSPENDED
        }
        return Unit
    }
}
