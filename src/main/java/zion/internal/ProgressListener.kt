package zion.internal

/** Told the upload progress in percent. */
fun interface ProgressListener {
    fun invoke(percent: Int)
}
