package zion.internal

/** Kotlin constructor for the Java [ApkValidation]: whether the APK passed and, if not, why. */
fun ApkValidation(ok: Boolean, error: String? = null): ApkValidation = ApkValidation(ok, error, 0)
