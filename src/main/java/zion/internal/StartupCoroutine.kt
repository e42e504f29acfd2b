/*
 * Three startup sequences each run one blocking task on the IO dispatcher and then wire up
 * app-wide services. The storage and cleanup paths both initialize AppScope, refresh connection
 * state, register session watches and sync identity, ignoring any sync failure. The Tor path
 * instead sets the display and device names from the stored nickname.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import com.bravirel.app.pairing.ZionSessionSync
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun runStartupStorage(
  viewModel: ChatViewModel,
  context: Context,
) {
  // A storage failure only sets a status message, and startup continues with the steps below.
  val failure =
    runCatching {
        withContext(Dispatchers.IO) {
          BackgroundTask(viewModel, context).run()
        }
      }
      .exceptionOrNull()
  if (failure != null) {
    viewModel.setStatusMessage(viewModel.getLocalizedString(R.string.error_storage))
  }

  AppScope.initialize(context)
  viewModel.checkLicense()
  viewModel.checkAppLock()
  delay(1500)
  viewModel.refreshConnectionState()
  ZionSessionSync.registerWatches(context)
  runCatching {
      IdentityStore.getInstance(context).syncIdentity()
    }
}

internal suspend fun runStartupCleanup(
  viewModel: ChatViewModel,
  context: Context,
) {
  // Unlike the storage path, an exception here is not caught and skips the remaining steps.
  withContext(Dispatchers.IO) {
    CleanupAction(viewModel).run()
  }

  AppScope.initialize(context)
  viewModel.refreshConnectionState()
  ZionSessionSync.registerWatches(context)
  runCatching {
      IdentityStore.getInstance(context).syncIdentity()
    }
}

internal suspend fun runStartupTor(
  viewModel: ChatViewModel,
  context: Context,
) {
  // Tor startup errors are swallowed, so the nickname step below still runs.
  runCatching {
    withContext(Dispatchers.IO) {
      TorStartupCoroutine(context).run()
    }
  }

  // The display name is upper-cased with the root locale, and both names change only when a
  // nickname exists.
  viewModel.appContext?.let { appC ->
    IdentityStore.getInstance(appC).getNickname()?.let { nick ->
      viewModel.setDisplayName(nick.uppercase(Locale.ROOT))
      viewModel.deviceName.value = IdentityStore.getInstance(appC).getDailyNickname()
    }
  }
}
