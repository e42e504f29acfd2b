/*
 * Downloads an update package into the app's cache directory and hands back the file only after it
 * passes several checks. The request carries app and accept headers, plus a license header when a
 * license code is stored. Error status, HTML responses, a missing body, short or truncated files
 * and non-ZIP files each delete the file where one was written, report a message through the
 * callback on the main thread and return null. Progress percentages reach the reporter on the main
 * thread as bytes are copied, and 100 is sent only after every check passes.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Downloads the update APK to cache, reporting progress through [progressReporter].
 *
 * Postconditions:
 * - Returns a valid [File] if download completes successfully.
 * - Returns null on network error, server error, or invalid payload.
 */
internal class ApkDownloader(
    private val context: Context,
    private val updateKey: String,
    private val callback: UpdateCallback,
    private val progressReporter: FileCleanupEffect
) {
    suspend fun download(): File? {
        // Uses the internal cache when external storage gives no cache directory.
        val downloadDir = context.externalCacheDir ?: context.cacheDir
        val tempFile = File(downloadDir, "zion-update.apk")
        try {
            tempFile.parentFile?.mkdirs()
            // Removes a leftover file from an earlier attempt before anything new is written.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            val downloadUrl = ApkUpdater.getDownloadUrl(context, updateKey)
            // A blank or whitespace-only code becomes null, so the license header is left off
            // rather than sent empty.
            val license = LicenseSync.getLicenseCode(context)
                ?.trim()
                ?.takeIf { it.isNotBlank() }
            val builder = Request.Builder()
                .url(downloadUrl)
                .get()
                .header("X-ONYX-App", "zion")
                .header("Accept", "application/vnd.android.package-archive")
            if (license != null) {
                builder.header("X-Zion-License", license.uppercase())
            }
            val request = builder.build()
            // execute() blocks the current thread until the response headers arrive.
            val response = ApkUpdater.longClient.newCall(request).execute()
            if (!response.isSuccessful) {
                // A failure while reading the error body gives an empty string, so only the status
                // code decides the message.
                val errBody = runCatching { response.body?.string().orEmpty() }.getOrDefault("")
                // A 403 whose body contains license_required gives the license message, any other
                // 403 gives the forbidden message, and a 500 gives "HTTP 500".
                val detail = when {
                    response.code == 403 && errBody.contains("license_required") ->
                        context.getString(R.string.update_error_license_required)
                    response.code == 403 ->
                        context.getString(R.string.update_error_download_forbidden)
                    else -> "HTTP ${response.code}"
                }
                withContext(Dispatchers.Main) {
                    callback.onError(detail)
                }
                response.close()
                return null
            }
            val contentType = response.header("Content-Type", "").orEmpty()
            // Lowercasing lets "Text/HTML; charset=utf-8" match too, catching error pages served
            // with a success status.
            if (contentType.lowercase().contains("text/html")) {
                response.close()
                withContext(Dispatchers.Main) {
                    callback.onError(
                        context.getString(R.string.update_error_html_not_apk)
                    )
                }
                return null
            }
            val responseBody = response.body
            if (responseBody == null) {
                response.close()
                withContext(Dispatchers.Main) {
                    callback.onError(
                        context.getString(R.string.update_error_empty_download)
                    )
                }
                return null
            }
            val contentLength = responseBody.contentLength()
            val inputStream = responseBody.byteStream()
            val outputStream = java.io.FileOutputStream(tempFile)
            val buffer = ByteArray(8192)
            var bytesRead: Int
            var downloadedBytes = 0L
            // Starting at -1 makes the first computed percent, even 0, always count as a change.
            var lastReported = -1
            var lastIndeterminateBytes = 0L
            try {
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                    downloadedBytes += bytesRead
                    if (contentLength > 0L) {
                        // For example, 5,000,000 of 20,000,000 bytes gives 25. A value is sent
                        // only when the whole percent changes.
                        val percent = ((downloadedBytes * 100L) / contentLength)
                            .toInt()
                            .coerceIn(0, 100)
                        if (percent != lastReported) {
                            lastReported = percent
                            reportProgress(progressReporter, percent)
                        }
                    } else {
                        // With an unknown length, a report is considered only after each further
                        // 256 KiB, and the position within an 8 MiB window is scaled to 1..94. At
                        // 4 MiB that gives 47. At exactly 8 MiB the remainder is 0, which is
                        // lifted to 1, so the bar wraps around instead of reaching 100.
                        if (downloadedBytes - lastIndeterminateBytes >= 256 * 1024) {
                            lastIndeterminateBytes = downloadedBytes
                            val cap = 8 * 1024 * 1024L
                            val percent = ((downloadedBytes % cap) * 94L / cap).toInt().coerceIn(1, 94)
                            if (percent != lastReported) {
                                lastReported = percent
                                reportProgress(progressReporter, percent)
                            }
                        }
                    }
                }
                outputStream.flush()
            } finally {
                outputStream.close()
                inputStream.close()
                responseBody.close()
                response.close()
            }
            val downloadedLength = tempFile.length()
            // Verify the full download when the length is known (chunked transfers may report -1).
            if (contentLength > 0 && downloadedLength != contentLength) {
                tempFile.delete()
                withContext(Dispatchers.Main) {
                    callback.onError(
                        context.getString(R.string.update_error_incomplete_apk)
                    )
                }
                return null
            }
            // Files under 100,000 bytes are rejected whether or not a length was announced.
            if (downloadedLength < 100_000) {
                tempFile.delete()
                withContext(Dispatchers.Main) {
                    callback.onError(
                        context.getString(R.string.update_error_invalid_apk)
                    )
                }
                return null
            }
            // Reject files that are not APK archives.
            if (!ApkUpdater.isZipArchive(tempFile)) {
                tempFile.delete()
                withContext(Dispatchers.Main) {
                    callback.onError(
                        context.getString(R.string.update_error_invalid_apk)
                    )
                }
                return null
            }
            // Sent only here, because the loop may stop below 100 when the length is unknown.
            reportProgress(progressReporter, 100)
            return tempFile
        } catch (e: Exception) {
            // Any exception, including I/O errors in the copy loop, deletes the partial file and
            // reports the exception's user-facing message.
            if (tempFile.exists()) {
                tempFile.delete()
            }
            withContext(Dispatchers.Main) {
                callback.onError(e.toUserFacingMessage(context))
            }
            return null
        }
    }

    /**
     * Clamps the value to 0..100 before switching to the main thread, so the reporter never sees
     * an out-of-range value.
     */
    private suspend fun reportProgress(reporter: FileCleanupEffect, percent: Int) {
        val clamped = percent.coerceIn(0, 100)
        withContext(Dispatchers.Main) {
            reporter.onProgress(clamped)
        }
    }
}
