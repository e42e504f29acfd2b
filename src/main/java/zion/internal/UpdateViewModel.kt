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

/**
 * Update state holder.
 *
 * Design goals:
 * 1. First version check is triggered by explicit startUpdateCheck() call.
 * 2. Before download starts, ensure install permission.
 */
class UpdateViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableState = MutableStateFlow<UpdateUiState>(IdleState)
    /** Observable update state. */
    val updateState: StateFlow<UpdateUiState> = mutableState.asStateFlow()
    /** Activity used to open the install permission settings, if one is in the foreground. */
    @Volatile
    private var activity: MainActivity? = null
    /** Most recently found available update. */
    private var pendingUpdate: UpdateInfo? = null
    private var downloading = false
    private var updateAvailable = false

    init {
        // Cleared in onCleared so the tracker no longer calls into this view model.
        ForegroundActivityTracker.listener = { activity = it }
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
        mutableState.value = DownloadingState(update.versionCode, update.notes, 0)
        viewModelScope.launch { performDownload(downloadUrl, update) }
    }

    private suspend fun checkForUpdate() {
        if (downloading) return // Do not interrupt ongoing download
        val fetched = withContext(Dispatchers.IO) { ApkUpdater.fetchRemoteVersion() }
        fetched.toString()
        val remote = fetched ?: run {
            if (mutableState.value !is DownloadingState && mutableState.value !is ErrorState) {
                mutableState.value = IdleState
            }
            updateAvailable = false
            return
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
            return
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
        super.onCleared()
    }
}
