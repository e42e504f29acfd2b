/*
 * Handles the app's self-update: it reads the latest release info from the server, builds the APK
 * download URL, checks a downloaded APK against the installed app, and removes update files
 * afterwards. To build the URL, resolveDownloadUrl normalizes the address and getDownloadUrl then
 * appends a nonce. validateApk runs cheap file checks first and then uses PackageManager,
 * comparing signingDigest (built on signatureDigest) for the archive and for the installed
 * package. copyToUpdates and deleteApk share the fixed path updates/zion-update.apk under
 * filesDir, so only one copy exists at a time.
 */
package zion.internal

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import com.bravirel.app.R
import com.bravirel.core.ZionServer
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

internal object ApkUpdater {

    // Cliente con timeouts cortos
    val quickClient: OkHttpClient = HttpClientConfigurer.configure(
        OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
    ).build()

    // Cliente con timeouts largos
    val longClient: OkHttpClient = HttpClientConfigurer.configure(
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
    ).build()

    /**
     * Normaliza la URL de descarga: la completa con el host configurado, usa la URL por defecto
     * si no apunta a una descarga ni a un .apk, y añade /zion si termina en /zion-app/download.
     */
    fun resolveDownloadUrl(rawUrl: String): String {
        // Blank input falls back to the default, which then goes through the same host and path
        // checks.
        var full = rawUrl.ifBlank { ZionServer.APK_DOWNLOAD_DEFAULT }
        if (!full.startsWith("http://") && !full.startsWith("https://")) {
            val base = ZionServer.HTTP_URL.trimEnd('/')
            full = if (full.startsWith("/")) "$base$full" else "$base/$full"
        }
        // The test is case-insensitive, so ".APK" or "/Download" also pass.
        val lower = full.lowercase()
        // A URL with neither marker is replaced entirely by the default, which drops any host
        // prefixed above.
        if (!lower.contains("/download") && !lower.endsWith(".apk")) {
            full = ZionServer.APK_DOWNLOAD_DEFAULT
        }
        if (full.trimEnd('/').endsWith("/zion-app/download")) {
            return full.trimEnd('/') + "/zion"
        }
        return full
    }

    /** Añade el parámetro dt a la URL de descarga cuando hay uno disponible. */
    suspend fun getDownloadUrl(context: Context, rawUrl: String): String {
        val base = resolveDownloadUrl(rawUrl)
        // The nonce lookup runs on Dispatchers.IO, and a null nonce returns the resolved URL with
        // no dt parameter.
        val timestamp = withContext(Dispatchers.IO) {
            UrlSourceUtil.cacheBustNonce(context)
        } ?: return base
        // An existing query string is extended rather than replaced: "…/a.apk?x=1" with nonce "n"
        // becomes "…/a.apk?x=1&dt=n".
        val separator = if (base.contains('?')) "&" else "?"
        return base + separator + "dt=" + Uri.encode(timestamp)
    }

    /**
     * Reads the latest release (ZionServer.APP_VERSION_CHECK): its version code and name, notes
     * ("notes", else "changelog"), APK url and SHA-256 digest ("sha256", null when absent). Null
     * when the server cannot be reached or answers with an error.
     */
    fun fetchRemoteVersion(): UpdateInfo? = try {
        // execute() blocks the calling thread, bounded by quickClient's 5 s connect and 10 s read
        // timeouts.
        val request = okhttp3.Request.Builder().url(ZionServer.APP_VERSION_CHECK).get().build()
        quickClient.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) null else {
                // Missing fields default to 0 or "". A body that is not valid JSON throws, and the
                // catch below turns that into null.
                val json = org.json.JSONObject(body)
                UpdateInfo(
                    json.optInt("versionCode", 0),
                    json.optString("versionName", ""),
                    json.optString("notes", json.optString("changelog", "")),
                    json.optString("url", ""),
                    json.optString("sha256", "").ifBlank { null },
                )
            }
        }
    } catch (_: Exception) {
        // Network errors, timeouts and parse failures all give the same null as an HTTP error
        // status.
        null
    }

    fun saveInstalledVersion(context: Context, version: String) {
        // "v2.3" is stored as "2.3". A blank version or a bare "v" leaves the stored value
        // unchanged, and apply() writes it asynchronously.
        val normalized = version.removePrefix("v")
        if (normalized.isNotBlank()) {
            context.getSharedPreferences("zion_update_prefs", Context.MODE_PRIVATE)
                .edit().putString("last_installed_version", normalized).apply()
        }
    }

    /** SHA-256 de cada firma, ordenadas, unidas por "|". */
    fun signatureDigest(signatures: List<ByteArray>): String {
        // A single MessageDigest is reused. Each digest() call resets it, so each signature is
        // hashed on its own.
        val digest = MessageDigest.getInstance("SHA-256")
        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
        // Sorting by the hex of the raw bytes makes the result independent of signer order, so the
        // same set of signers always gives the same string.
        return signatures
            .sortedWith { left, right -> hex(left).compareTo(hex(right)) }
            .joinToString("|") { hex(digest.digest(it)) }
    }

    /** Comprueba la cabecera ZIP «PK» del fichero. */
    fun isZipArchive(file: File): Boolean =
        FileInputStream(file).use { it.read() == 80 && it.read() == 75 }

    @Suppress("DEPRECATION")
    fun signingDigest(info: PackageInfo): String? {
        try {
            // API 28+ reads apkContentsSigners and older releases read signatures. A null list or
            // any exception returns null, which validateApk treats as a signature mismatch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signers = info.signingInfo?.apkContentsSigners
                if (signers != null) {
                    return signatureDigest(signers.map { it.toByteArray() })
                }
            } else {
                val signatures = info.signatures
                if (signatures != null) {
                    return signatureDigest(signatures.map { it.toByteArray() })
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Valida el APK descargado: tamaño mínimo, cabecera ZIP, paquete, que no sea
     * más antiguo que el instalado y que la firma coincida.
     */
    @Suppress("DEPRECATION")
    fun validateApk(context: Context, expectedVersion: String, file: File): ApkValidation {
        // Files under 100000 bytes are rejected before any parsing.
        if (!file.exists() || file.length() < 100000L) {
            return ApkValidation(false, context.getString(R.string.update_error_apk_invalid_downloaded))
        }
        if (!isZipArchive(file)) {
            return ApkValidation(false, context.getString(R.string.update_error_not_apk))
        }
        val packageManager = context.packageManager
        val packageName = context.packageName
        // The flag matches the branch in signingDigest, so the signer data that signingDigest
        // reads is requested.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            PackageManager.GET_SIGNATURES
        }
        val path = file.absolutePath
        // The archive is parsed, sourceDir and publicSourceDir are pointed at the file, and then
        // it is parsed again. If the second parse returns null, the first result is kept.
        var archiveInfo = packageManager.getPackageArchiveInfo(path, flags)
        if (archiveInfo != null) {
            val applicationInfo = archiveInfo.applicationInfo
            if (applicationInfo != null) {
                applicationInfo.sourceDir = path
                applicationInfo.publicSourceDir = path
            }
            val reread = packageManager.getPackageArchiveInfo(path, flags)
            if (reread != null) {
                archiveInfo = reread
            }
        }
        if (archiveInfo == null) {
            return ApkValidation(false, context.getString(R.string.update_error_apk_unreadable))
        }
        // The APK must carry the running app's own package name.
        if (archiveInfo.packageName != packageName) {
            return ApkValidation(
                false,
                context.getString(R.string.update_error_wrong_package, archiveInfo.packageName)
            )
        }
        // Only a strictly older version is rejected. For example, archive 41 against installed 42
        // fails, while an equal version passes.
        val archiveVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            archiveInfo.longVersionCode
        } else {
            archiveInfo.versionCode.toLong()
        }
        // If the installed package cannot be read, the result is reported as a signature mismatch
        // rather than a version error.
        val installed = runCatching { packageManager.getPackageInfo(packageName, flags) }.getOrNull()
        val installedVersion = if (installed != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) installed.longVersionCode else installed.versionCode.toLong()
        } else {
            null
        }
        if (installed == null || installedVersion == null) {
            return ApkValidation(false, context.getString(R.string.update_error_signature_mismatch))
        }
        if (archiveVersion < installedVersion) {
            return ApkValidation(
                false,
                context.getString(R.string.update_error_apk_older, archiveVersion, installedVersion)
            )
        }
        val archiveDigest = signingDigest(archiveInfo)
        val installedDigest = signingDigest(installed)
        // Both digests must be present and identical, which also fails when either side has no
        // readable signers.
        if (archiveDigest == null || installedDigest == null || archiveDigest != installedDigest) {
            return ApkValidation(false, context.getString(R.string.update_error_signature_mismatch))
        }
        return ApkValidation(true)
    }

    fun copyToUpdates(context: Context, apk: File): File {
        // mkdirs() does nothing if the folder exists. Each copy overwrites the previous
        // zion-update.apk, using an 8192-byte buffer.
        val dir = File(context.filesDir, "updates").apply { mkdirs() }
        val dest = File(dir, "zion-update.apk")
        apk.inputStream().use { input -> dest.outputStream().use { output -> input.copyTo(output, 8192) } }
        return dest
    }

    /**
     * Deletes the update APK once [version] is installed: the download (ApkDownloader's cache file)
     * and the copy [copyToUpdates] made. Both names are fixed, so only one update is kept at a time.
     */
    fun deleteApk(context: Context, version: String) {
        // This uses cacheDir when no external cache is available. Failed deletes, including files
        // that do not exist, are ignored.
        File(context.externalCacheDir ?: context.cacheDir, "zion-update.apk").delete()
        File(File(context.filesDir, "updates"), "zion-update.apk").delete()
    }

}
