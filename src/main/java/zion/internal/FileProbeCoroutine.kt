/*
 * For non-video sources, probes the source file on the IO dispatcher and hands a positive source
 * duration to updateProgress, tagged "probe".
 */
package zion.internal

import android.os.Handler
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private suspend fun FileProbeCoroutine(
    isVideo: Boolean,
    cacheKey: ByteArray,
    sourceFile: File,
    durationMs: Long,
    mainHandler: Handler,
    durationState: MutableLongState
) {
    // Video sources are never probed here.
    if (isVideo) return

    val probeResult = withContext(Dispatchers.IO) {
        zion.internal.ZionTaskContinuation.FileProbeCoroutine(cacheKey, sourceFile)
    }
    val metaDuration = probeResult.metaDuration
    val probeDuration = probeResult.sourceDuration
    // A probe duration of zero or less is dropped, and no update is sent.
    if (probeDuration > 0L) {
        updateProgress(isVideo, durationMs, cacheKey, mainHandler, durationState, probeDuration, "probe")
    }
}
