package zion.internal

/** Told why an update download failed (ApkDownloader calls it on the main thread). */
fun interface UpdateCallback {
    fun onError(message: String)
}
