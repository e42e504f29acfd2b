/*
 * Builds suspend blocks that a caller launches in a coroutine scope, one to register a new
 * identity and one to register the device for wake pushes. Both read IdentityStore and report
 * results only through the ChatViewModel they are given. register sets the view model visible
 * before the identity call and clears visible and loading on both outcomes. registerWake clears
 * isRunning in a finally block, so that flag is reset on every exit path.
 */
package zion.internal

import android.content.Context
import com.bravirel.app.R
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zion.internal.AppServices as ZionApi

internal object RegisterTask {

    /**
     * Only identity.register runs on Dispatchers.IO; the rest runs on the dispatcher of whatever
     * scope launches the returned block.
     */
    fun register(
        context: Context,
        name: String,
        viewModel: ChatViewModel,
    ): suspend CoroutineScope.() -> Unit = {
        viewModel.setVisible(true)
        val identity = IdentityStore.getInstance(context)
        val registration = runCatching {
            withContext(Dispatchers.IO) { identity.register(name, context) }
        }
        if (registration.isFailure) {
            // The exception's own message wins; the localized generic text is used only when it
            // has none.
            val message = registration.exceptionOrNull()?.message
                ?: viewModel.getLocalizedString(R.string.error_registration_failed)
            viewModel.setErrorMessage(message)
            viewModel.biometricAvailable.value = 2
            viewModel.setLoading(false)
            viewModel.setVisible(false)
        } else {
            // The profile is loaded only after registration succeeds; if loading fails, publicId
            // and identityKey stay set but accountId and the display name are not updated.
            viewModel.publicId.value = identity.publicId()
            viewModel.identityKey = identity.identityKey()
            val profile = runCatching { viewModel.loadProfile(context) }
            if (profile.isSuccess) {
                viewModel.accountId = identity.accountId()
                // A null display name is shown as an empty string.
                viewModel.setDisplayName(identity.displayName() ?: "")
                viewModel.setErrorMessage(null)
            }
            profile.exceptionOrNull()?.let { viewModel.setErrorMessage(viewModel.describeError(it)) }
            viewModel.setLoading(false)
            viewModel.setVisible(false)
        }
    }

    fun registerWake(
        context: Context,
        viewModel: ChatViewModel,
    ): suspend CoroutineScope.() -> Unit = {
        try {
            val identity = IdentityStore.getInstance(context)
            // Auth is resumed first when the connection is AUTH_PAUSED, before accountId is read.
            if (NetworkStatus.connectionState == ConnectionState2.AUTH_PAUSED) {
                AuthBootstrap.resume(context)
            }
            val accountId = identity.accountId()
            // With no account id, the block does nothing except reset isRunning.
            if (accountId != null) {
                // Only refreshes the access token; a failure here does not stop the wake registration.
                runCatching { identity.fetchAccessToken() }
                // A stored token is trimmed, and a blank one counts as missing.
                val preferences = EncryptedPrefsStore.getPrefs(context.applicationContext, "zion_wake_priv")
                // Reuse the stored wake token, or create and store a new one.
                val wakeToken = preferences.getString("wake_token", null)
                    ?.trim()
                    ?.takeUnless { it.isBlank() }
                    ?: UUID.randomUUID().toString().also {
                        // apply writes asynchronously, so the new token is used at once without
                        // waiting for the write.
                        preferences.edit().putString("wake_token", it).apply()
                    }
                // Failures of the server call and the push sync are swallowed; onWakeRegistered
                // still runs on the main thread whenever an account id exists.
                runCatching { ZionApi.client().registerWakeToken(accountId, wakeToken) }
                runCatching { PushRegistrar.sync(context, false) }
                withContext(Dispatchers.Main) { viewModel.onWakeRegistered() }
            }
        } finally {
            // Runs even when an exception escapes, for example from AuthBootstrap.resume or the
            // preferences lookup.
            viewModel.isRunning.set(false)
        }
    }
}
