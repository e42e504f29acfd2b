package zion.internal

import android.content.Context
import android.os.Build
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/**
 * Finds the tor executable bundled with the app. Android ships executables as `lib*.so` files: the
 * installed copy in nativeLibraryDir is used when the system extracted it; otherwise the binary and
 * the other `.so` files of the same ABI are extracted from the APK into `cache/tor_apk_extract`.
 */
object TorBinaryFinder {
    private const val BINARY_NAME = "libtor.so"

    fun find(context: Context): File? {
        val info = context.applicationInfo
        info.nativeLibraryDir?.let { dir ->
            val installed = File(dir, BINARY_NAME)
            if (installed.isFile && installed.length() > 0L) return installed
        }
        val extractDir = File(context.cacheDir, "tor_apk_extract")
        val extracted = File(extractDir, BINARY_NAME)
        val apk = info.sourceDir?.let { File(it) }
        // An earlier extraction is reused while the APK has not changed since.
        if (extracted.isFile && extracted.length() > 0L && (apk == null || extracted.lastModified() >= apk.lastModified())) {
            return extracted
        }
        if (apk == null || !apk.isFile) return null
        return runCatching {
            ZipFile(apk).use { zip ->
                val abi = Build.SUPPORTED_ABIS.firstOrNull { zip.getEntry("lib/$it/$BINARY_NAME") != null }
                    ?: return@use null
                extractDir.mkdirs()
                val prefix = "lib/$abi/"
                for (entry in zip.entries()) {
                    if (entry.isDirectory || !entry.name.startsWith(prefix) || !entry.name.endsWith(".so")) continue
                    val target = File(extractDir, entry.name.substring(prefix.length))
                    zip.getInputStream(entry).use { input ->
                        FileOutputStream(target).use { output -> input.copyTo(output) }
                    }
                }
                extracted.setExecutable(true, true)
                extracted.takeIf { it.isFile && it.length() > 0L }
            }
        }.getOrNull()
    }
}
