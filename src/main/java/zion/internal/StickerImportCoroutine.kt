/*
 * Imports a sticker from a Uri. Bytes are read on Dispatchers.IO, and null or empty data aborts.
 * The data is saved as zion_stickers/import_<millis>.webp under the app's files directory, and a
 * ZionSticker is built for it.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import java.util.regex.Pattern

suspend fun StickerImportCoroutine(context: Context, uri: Uri) {
    val bytes = withContext(Dispatchers.IO) { UriLoadCoroutine(context, uri) } ?: return
    if (bytes.isEmpty()) return

    // The constant "import" passes through unchanged, so only the millisecond suffix varies
    // between imports.
    val baseName = "import".trim()
        .lowercase(Locale.ROOT)
        .replace(Pattern.compile("[^a-z0-9]+").toRegex(), "_")
        .let { "${it}_${System.currentTimeMillis()}" }

    val directory = File(context.applicationContext.filesDir, "zion_stickers").apply { mkdirs() }
    val outputFile = File(directory, "$baseName.webp")
    // A write failure yields null instead of throwing.
    runCatching {
        outputFile.writeBytes(bytes)
        ZionSticker(file = outputFile, displayName = baseName)
    }.getOrNull()
}

suspend fun StickerUriCoroutine(context: Context, uri: Uri): Any? =
    withContext(Dispatchers.IO) { UriReadCoroutine(context, uri) }
