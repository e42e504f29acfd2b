/*
 * Builds the app's root Compose UI from the ChatViewModel's observable state and forwards
 * lifecycle events back to it and to the PushChannel. Three LaunchedEffects and a SideEffect call
 * into the view model: on connectivity changes, once at start, on each screen change, and after
 * every recomposition. Inside a full-size Box, a chain of flags picks one of four modes: nothing
 * drawn, a language picker, the theme picker, or the current LaunchState screen with its overlays.
 * In the last mode, later children paint over earlier ones, and explicit zIndex values lift the
 * language picker, status chip, Tor badge and message hint above the rest.
 */
package zion.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.bravirel.app.R
import zion.internal.TorState as ConnectionPhase
import zion.internal.PrinciplesOverlayUi.PrinciplesOverlay

@Composable
fun ZionApp(
    viewModel: ChatViewModel,
    pushChannel: PushChannel,
    onScreenChange: () -> Unit = {}
) {
    val context = LocalContext.current
    // Reading through the by delegate makes ZionApp recompose whenever isOnline changes, which
    // also restarts the effect keyed on it below.
    val isOnline by viewModel.isOnline

    // Runs once on first composition and again each time isOnline flips; the previous run is
    // cancelled before the new one starts.
    LaunchedEffect(isOnline) {
        viewModel.onConnectivityChanged(pushChannel)
    }
    // Keyed on Unit, so it runs once while ZionApp stays in composition and is cancelled if
    // ZionApp leaves it.
    LaunchedEffect(Unit) {
        viewModel.runStartupWork(context, pushChannel, onScreenChange)
    }
    val screen = viewModel.screen
    // Restarts on each change of screen, so onScreenShown fires once per screen that is shown.
    LaunchedEffect(screen) {
        viewModel.onScreenShown(onScreenChange)
    }
    // SideEffect runs after every successful recomposition, so window flags are re-applied
    // whenever any state read here changes.
    SideEffect { viewModel.syncWindowFlags(pushChannel) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(zionColors().background)
            .systemBarsPadding()
    ) {
        // Order sets priority: isSearching beats chatList, which beats isLoading; the main screen
        // and every overlay appear only when all three are false.
        if (viewModel.isSearching.value) {
            // Nothing is drawn while this flag is set.
        } else if (viewModel.chatList.value) {
            LanguageSelectionScreen(
                selected = viewModel.unreadCount.value,
                showConfirm = true,
                onSelect = { viewModel.setLanguage(it) },
                onConfirm = { viewModel.openSettings(pushChannel) }
            )
        } else if (viewModel.isLoading.value) {
            ThemeSelectionScreen(viewModel = viewModel)
        } else {
            // Placed first in the Box so it is drawn beneath the screen chosen below.
            ThemeBackgroundVeil(modifier = Modifier.fillMaxSize())
            // The when covers every LaunchState value; UNLOCK and LOGIN share MasterUnlockScreen.
            when (viewModel.screen) {
                LaunchState.FIRST_LAUNCH -> FirstLaunchScreen(viewModel)
                LaunchState.UNLOCK -> MasterUnlockScreen(viewModel)
                LaunchState.LOGIN -> MasterUnlockScreen(viewModel)
                LaunchState.ONBOARDING -> OnboardingScreen(viewModel)
                LaunchState.CHATS -> ChatsScreen(viewModel)
                LaunchState.CHAT -> ChatScreen(viewModel)
                LaunchState.SETTINGS -> SettingsScreen(viewModel)
                LaunchState.MEDIA_GALLERY -> MediaGalleryScreen(viewModel)
                LaunchState.PAIRING -> PairingScreen(viewModel)
                LaunchState.LINK_DEVICE -> LinkDeviceScanScreen(viewModel)
            }
            // The lock screen is laid over the current screen, except on the first-launch, unlock
            // and login screens.
            if (viewModel.canSync && viewModel.screen != LaunchState.FIRST_LAUNCH && viewModel.screen != LaunchState.UNLOCK
                && viewModel.screen != LaunchState.LOGIN) {
                AppLockScreen(viewModel)
            }

            // Subscription grace overlay; not shown on the first-launch, unlock and login screens.
            if (viewModel.isSubscriptionGraceActive && viewModel.screen != LaunchState.FIRST_LAUNCH && viewModel.screen != LaunchState.UNLOCK
                && viewModel.screen != LaunchState.LOGIN) {
                SubscriptionGraceScreen(viewModel)
            }

            // Not over the unlock and login screens: the principles wait until the app is unlocked.
            if (viewModel.selectedContact.value && viewModel.screen != LaunchState.UNLOCK && viewModel.screen != LaunchState.LOGIN) {
                PrinciplesOverlay(
                    onFinish = { viewModel.dismissPrinciples() }
                )
            }

            // Language picker drawn above the other content by zIndex(1000f).
            if (viewModel.appLockEnabled.value) {
                // Unlike the earlier picker, this one has no confirm step and applies changes at
                // once through changeLanguage; onBack clears appLockEnabled, which removes it on
                // the next recomposition.
                LanguageSelectionScreen(
                    selected = viewModel.unreadCount.value,
                    showConfirm = false,
                    onSelect = { viewModel.changeLanguage(it, pushChannel) },
                    onBack = { viewModel.appLockEnabled.value = false },
                    onCheckForUpdates = { viewModel.checkForUpdates() },
                    modifier = Modifier
                        .fillMaxSize()
                        .zIndex(1000f)
                )
            }
            IncomingPairingRequestDialog(viewModel)
            GroupInviteDialog(viewModel)
            NewContactRenameDialog(viewModel)
            // Copied into a local so the null check smart-casts it for the dialog call.
            val activeAccount = viewModel.activeAccount.value
            if (activeAccount != null) {
                GroupInvitePrivacyDialog(
                    account = activeAccount,
                    onShare = { viewModel.shareGroupInvite() },
                    onPause = { viewModel.pauseGroupInvite() }
                )
            }
            ZionBatteryOptimizationPrompt()

            // Message hint banner at the top centre, drawn above the other overlays.
            val showMessageHint = viewModel.isVerified.value
            ForegroundMessageHint(
                visible = showMessageHint,
                modifier = Modifier.align(Alignment.TopCenter).zIndex(1500f)
            )
            val deviceInfo = viewModel.deviceInfo.value
            if (deviceInfo != null) {
                // onDismissRequest is empty, so outside taps and back do nothing; the OK button,
                // which calls pushChannel.dismissDeviceInfo, is the dialog's only control.
                AlertDialog(
                    onDismissRequest = {},
                    confirmButton = {
                        TextButton(onClick = { pushChannel.dismissDeviceInfo() }) {
                            Text(stringResource(android.R.string.ok))
                        }
                    },
                    title = {
                        Text(stringResource(R.string.app_name))
                    },
                    text = {
                        Text(deviceInfo)
                    }
                )
            }

            // Show connection status chip when not connected and not on setup screens
            val showConnectionStatus = viewModel.contactState != ConnectionState2.CONNECTED
                && viewModel.screen != LaunchState.FIRST_LAUNCH
                && viewModel.screen != LaunchState.UNLOCK
                && viewModel.screen != LaunchState.LOGIN

            if (showConnectionStatus) {
                val statusText = when {
                    // When isLoading2() is true, the text comes from the Tor phase alone:
                    // BOOTSTRAPPING, CONNECTING, or DISCONNECTED/FAILED each map to a string, and
                    // any other phase gives "", so no chip.
                    viewModel.isLoading2() -> when (viewModel.connectionPhase.value) {
                        ConnectionPhase.BOOTSTRAPPING -> stringResource(R.string.status_tor_bootstrapping)
                        ConnectionPhase.CONNECTING -> {
                            if (viewModel.contactState == ConnectionState2.CONNECTED) {
                                ""
                            } else {
                                stringResource(R.string.status_tor_connecting)
                            }
                        }
                        ConnectionPhase.DISCONNECTED, ConnectionPhase.FAILED -> {
                            stringResource(R.string.status_tor_disconnected)
                        }
                        else -> ""
                    }
                    viewModel.contactState == ConnectionState2.AUTH_PAUSED -> stringResource(R.string.status_auth_paused)
                    viewModel.contactState == ConnectionState2.RECONNECTING -> {
                        // A missing service, no active network or no capabilities all leave
                        // capabilities null, so hasUsableInternet is false.
                        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        val activeNetwork = connectivityManager?.activeNetwork
                        val capabilities = activeNetwork?.let { connectivityManager?.getNetworkCapabilities(it) }
                        // For example, a network with INTERNET and VALIDATED counts as usable, so
                        // the reconnecting text is suppressed; with no active network,
                        // status_reconnecting is shown.
                        val hasUsableInternet = capabilities != null
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                                    || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED))

                        if (hasUsableInternet) {
                            ""
                        } else {
                            stringResource(R.string.status_reconnecting)
                        }
                    }
                    else -> ""
                }

                // Every branch that yields "" ends here with nothing drawn, so the chip appears
                // only when a status string was chosen.
                if (!statusText.isBlank()) {
                    // Shares zIndex 1400 with the Tor badge, above the language picker at 1000 and
                    // below the message hint at 1500.
                    Text(
                        text = statusText,
                        color = zionColors().textSecondary,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .zIndex(1400f)
                    )
                }
            }
            // The Tor badge (top right, by the status chip; nothing while Tor is off): its phase, and on a tap its detail
            // dialog, whose reconnect retries Tor (TorDozeController.retryConnection).
            if (viewModel.screen != LaunchState.FIRST_LAUNCH && viewModel.screen != LaunchState.UNLOCK && viewModel.screen != LaunchState.LOGIN) {
                val torStatus = viewModel.pendingTimestampState.value
                // Remembered inside this conditional block, so the dialog flag is dropped and
                // reset to false whenever a setup screen removes the block from composition.
                var torDialog by remember { mutableStateOf(false) }
                TorStatusBadge(torStatus, onClick = { torDialog = true }, modifier = Modifier.align(Alignment.TopEnd).zIndex(1400f))
                if (torDialog) {
                    // Reconnect closes the dialog first and then asks TorDozeController to retry
                    // with the composable's context.
                    TorStatusDetailDialog(torStatus, onDismiss = { torDialog = false }, onReconnect = { torDialog = false; TorDozeController.retryConnection(context) })
                }
            }
        }
    }
}
