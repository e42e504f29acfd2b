package zion.internal

/**
 * The marker a suspend call returns when it suspended (kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED), under the
 * name the decompiled state machines use: kotlin's own CoroutineSingletons enum is internal to the standard library.
 */
object CoroutineSingletons {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
