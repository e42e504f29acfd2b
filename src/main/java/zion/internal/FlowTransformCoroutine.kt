package zion.internal

/** Applies [block] to [value] and emits its result to this collector. */
suspend fun kotlinx.coroutines.flow.FlowCollector<Any?>.flowTransformCoroutine(value: Any?, block: suspend (Any?) -> Any?) {
    // An exception from block propagates before emit, so nothing is emitted.
    val result = block(value)
    emit(result)
}
