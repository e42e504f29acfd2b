@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package zion.internal

/** What runs after a call that never returns normally (collecting an endless flow) returned after all. */
object NothingValues {
    @JvmStatic
    fun unreachable(): Nothing = throw KotlinNothingValueException()
}
