package zion.internal

/** Rethrows the exception of a boxed failed [Result] (a Result passed where Java expects an object). */
fun rethrowFailure(boxed: Any?) {
    (boxed as Result<*>?)?.getOrThrow()
}
