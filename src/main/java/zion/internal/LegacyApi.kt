package zion.internal

/**
 * Marks a member kept only for older callers.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
public annotation class LegacyApi
