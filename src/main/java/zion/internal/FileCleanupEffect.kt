package zion.internal

/** Told the update download's progress in percent (ApkDownloader calls it on the main thread). */
fun interface FileCleanupEffect {
    fun onProgress(percent: Int)
}
