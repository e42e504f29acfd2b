package zion.internal

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bravirel.app.BuildConfig
import com.bravirel.app.MainActivity
import com.bravirel.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zion.internal.UiState as UpdateUiState

/**
 * Update state holder.
 *
 * Design goals:
 * 1. First version check is triggered by explicit startUpdateCheck() call.
 * 2. Before download starts, ensure install permission.
 */
class UpdateViewModel(application: Application) : AndroidViewModel(application) {

    val mutableState = MutableStateFlow<UpdateUiState>(IdleState)
    /** Observable update state. */
    val state: MutableStateFlow<UpdateUiState> = mutableState
    /** Activity used to open the install permission settings, if one is in the foreground. */
    @Volatile
    private var activity: MainActivity? = null
    /** Most recently found available update. */
    var pendingUpdate: UpdateInfo? = null
    var downloading = false
    var updateAvailable = false

    /** The host activity while it is resumed; the install permission settings open from it. */
    var hostActivity: MainActivity?
        get() = activity
        set(value) {
            activity = value
        }

    /** Set when the user came back with the install permission granted and the install should go on. */
    var installRequested = false

    /** Goes on with the pending update once the install permission is granted. */
    fun continueInstall() {
        if (!installRequested) return
        installRequested = false
        startDownload()
    }

    /** Downloads, verifies and installs the update (TaskCoroutine kind 1). */
    private suspend fun performDownload(downloadUrl: String, update: UpdateInfo) {
        TaskCoroutine(this, downloadUrl, update, null, 1).invoke()
    }

    init {
        // Cleared in onCleared so the tracker no longer calls into this view model.
        ForegroundActivityTracker.listener = { activity = it }
        // The installer's result (ZionUpdateInstallReceiver) is handled by BackgroundTask kind 10.
        AppLockPrefs.listener = { event ->
            CollectionUtils.launch(viewModelScope, null, null, BackgroundTask(this, event, null, 10), 3)
            Unit
        }
    }

    // ---- download and install (TaskCoroutine kind 1, BackgroundTask kinds 10 and 11) ----

    /** Set when the last install attempt failed. */
    var hadError = false

    /** The resumed activity, from which the system installer can be started; null in the background. */
    val activityContext: android.content.Context?
        get() = activity

    /** The update being downloaded or installed. */
    val availableUpdate: UpdateInfo?
        get() = pendingUpdate

    /** The downloaded APK; setting it starts the install (BackgroundTask kind 11) off the main thread. */
    var downloadedApk: java.io.File? = null
        set(value) {
            field = value
            if (value != null) {
                CollectionUtils.launch(viewModelScope, Dispatchers.IO, null, BackgroundTask(this, value, null, 11), 2)
            }
        }

    /** Download progress in percent: shown while the download state is on screen. */
    fun onDownloadProgress(progress: Int) {
        val current = mutableState.value
        if (current is DownloadingState) mutableState.value = current.copy(progress = progress)
    }

    /** The downloaded APK matched the update's digest: the screen switches to "installing". */
    fun onDownloadVerified(info: UpdateInfo) {
        mutableState.value = ErrorState(info.version, info.changelog)
    }

    /** The installer reported success: the update is done, nothing is pending any more. */
    fun finishInstall() {
        downloading = false
        updateAvailable = false
        pendingUpdate = null
        downloadedApk = null
    }

    /**
     * Starts a version check.
     */
    fun startUpdateCheck() {
        viewModelScope.launch { checkForUpdate() }
    }

    /**
     * Requests the install permission if it is missing, otherwise starts the download.
     */
    fun ensureInstallPermission() {
        if (!updateAvailable) return // Acquire permission only when there is an update
        // Skip while a download is running.
        if (downloading || mutableState.value is DownloadingState) return
        if (mutableState.value is ErrorState) return
        val app = getApplication<Application>()
        if (app.packageManager.canRequestPackageInstalls()) {
            // Permission granted, proceed to download directly.
            startDownload()
            return
        }
        // State is set before opening settings so the reason stays visible even if the intent
        // fails.
        val error = UnknownSourcesState(app.getString(R.string.update_error_unknown_sources))
        mutableState.value = error
        try {
            val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                .setData(Uri.parse("package:" + app.packageName))
            // Without an activity, starting from the application context needs
            // FLAG_ACTIVITY_NEW_TASK.
            activity?.startActivity(intent)
                ?: app.startActivity(intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Throwable) {
        }
    }

    fun startDownload() {
        // Prefers the update shown in the state, then the last found one; with neither there is
        // nothing to download.
        val update = mutableState.value as? UpdateInfo ?: pendingUpdate ?: return
        if (downloading) return
        pendingUpdate = update
        downloading = true
        // Cleared so a later ensureInstallPermission call cannot start a second download.
        updateAvailable = false
        val downloadUrl = ApkUpdater.resolveDownloadUrl(update.url)
        mutableState.value = DownloadingState(update.version, update.notes, 0)
        viewModelScope.launch { performDownload(downloadUrl, update) }
    }

    fun checkForUpdate() = viewModelScope.launch {
        if (downloading) return@launch // Do not interrupt ongoing download
        val fetched = withContext(Dispatchers.IO) { ApkUpdater.fetchRemoteVersion() }
        fetched.toString()
        val remote = fetched ?: run {
            if (mutableState.value !is DownloadingState && mutableState.value !is ErrorState) {
                mutableState.value = IdleState
            }
            updateAvailable = false
            return@launch
        }
        val currentVersionName = BuildConfig.VERSION_NAME
        // A positive remote versionCode takes priority; only when it is 0 or less are names
        // compared, e.g. "1.10" beats "1.9" because 10 > 9.
        val shouldUpdate = if (remote.versionCode > 0) {
            BuildConfig.VERSION_CODE < remote.versionCode
        } else {
            compareVersionNames(remote.versionName, currentVersionName) > 0
        }
        if (!shouldUpdate) {
            mutableState.value = IdleState
            updateAvailable = false
            return@launch
        }
        val update = UpdateInfo(remote.versionCode, remote.versionName, remote.notes, remote.url, remote.digestSha256)
        pendingUpdate = update
        // A running download or shown error keeps its state; the update is still kept in
        // pendingUpdate.
        if (mutableState.value !is DownloadingState && mutableState.value !is ErrorState) {
            mutableState.value = update
        }
        updateAvailable = true
        // With the permission already granted this starts the download right away.
        ensureInstallPermission()
    }

    /** Compares dotted version names numerically; missing parts count as 0. */
    private fun compareVersionNames(first: String, second: String): Int {
        // Parts that are not plain integers are dropped, so later parts shift left: "1.2-beta.3"
        // yields [1, 3]. Missing parts count as 0, so "1.2" equals "1.2.0".
        val firstParts = first.trim().split(".").mapNotNull { it.toIntOrNull() }
        val secondParts = second.trim().split(".").mapNotNull { it.toIntOrNull() }
        val length = maxOf(firstParts.size, secondParts.size)
        for (i in 0 until length) {
            val firstPart = firstParts.getOrElse(i) { 0 }
            val secondPart = secondParts.getOrElse(i) { 0 }
            if (firstPart != secondPart) return firstPart.compareTo(secondPart)
        }
        return 0
    }

    override fun onCleared() {
        if (ForegroundActivityTracker.listener != null) {
            ForegroundActivityTracker.listener = null
        }
        AppLockPrefs.listener = null
        super.onCleared()
    }
}
