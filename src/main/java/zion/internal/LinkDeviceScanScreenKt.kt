/*
 * Renders the screen for linking another device by scanning a QR code shown on a PC, and turns
 * each scanned code into a link request on the ChatViewModel. Codes arrive by two paths: the
 * embedded camera scanner, shown while scanning is on and camera permission is held, or an
 * external scanner activity launched through ScanContract. Both paths end in submitLinkPayload.
 * Remembered local state tracks the last payload, a scanner key and a scanning flag, while status
 * text, sync progress and errors come from view model state and recolor the screen on each
 * recomposition. A small top bar composable and a helper that writes a Boolean MutableState
 * complete the file.
 */
@file:JvmName("LinkDeviceScanScreenKt")

package zion.internal

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.bravirel.app.R

/**
 * Most controls are disabled while isSyncing is true, and during a sync the camera preview is
 * replaced by a placeholder box.
 */
@Composable
fun LinkDeviceScanScreen(viewModel: ChatViewModel) {
    // Its value is shown as an error line and, together with isSyncing, keys the effect that calls
    // resolveChatState.
    val errorState = viewModel.blockedIdsState
    val context = LocalContext.current
    // Last payload handed over by the scanner
    val scannedPayload = remember { mutableStateOf("") }
    // Bumped to restart the camera scanner
    val scannerKey = remember { mutableIntStateOf(0) }
    val isScanning = remember { mutableStateOf(false) }

    // The lambdas below capture this value as it was read when the screen last composed, so a
    // change reaches them only after recomposition.
    val isSyncing = viewModel.isSyncing()
    val value: String = viewModel.connectionState2.value ?: ""
    val raw = value
    // A missing or blank status shows the placeholder prompt; any other status text is shown as it
    // is.
    val text = if (raw.isBlank()) "[POINT CAMERA AT PC QR...]" else raw
    val description = raw
    val isComplete = description.contains("COMPLETE", ignoreCase = true)
    // Keywords are tested in order, and the first match picks the color. "TRANSFER COMPLETE" hits
    // COMPLETE and is green. "TRANSFER FAILED" misses COMPLETE, hits FAILED and takes the error
    // color. "QR DETECTED" is green. A blank status matches nothing and stays dim. Any text
    // containing CAMERA takes the error color before TRANSFER, FETCH or DETECTED are checked.
    val statusColor = if (isComplete) { zionColors().green } else { if (description.contains("FAILED", ignoreCase = true) || description.contains("INVALID", ignoreCase = true)) { Color(0xFFFF6B6B) } else { if (description.contains("DENIED", ignoreCase = true) || description.contains("CAMERA", ignoreCase = true)) { Color(0xFFFF6B6B) } else { if (description.contains("TRANSFER", ignoreCase = true) || description.contains("FETCH", ignoreCase = true) || description.contains("DETECTED", ignoreCase = true)) { zionColors().green } else { zionColors().dim } } } }
    // Seeded once from the current permission; later changes come only from the permission
    // launcher's result.
    val hasCamera = remember { mutableStateOf(ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) }
    val permError = remember { mutableStateOf<String?>(null) }
    // A grant clears the permission error and starts scanning at once with a new scanner key; a
    // refusal records the denial message and leaves scanning off.
    val requestPerm = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> hasCamera.also { it.value = granted }; if (!granted) { permError.value = "CAMERA ACCESS DENIED" } else { permError.value = null; isScanning.value = true; scannerKey.intValue++ } }
    // Clears the scanning flag when the screen leaves composition.
    DisposableEffect(Unit) { onDispose {
        isScanning.value = false
    } }
    // Runs once, when the screen first composes.
    LaunchedEffect(Unit) { viewModel.loadSettings() }

    // The external scanner's code goes to the transfer, as the camera's does; a cancelled scan gives none.
    val qrLauncher = rememberLauncherForActivityResult(contract = com.journeyapps.barcodescanner.ScanContract(), onResult = { result -> viewModel.setKeyboardVisible(false); result.contents?.let { viewModel.submitLinkPayload(context, it) } })
    val rebootKey = viewModel.deviceLinkCode.value
    // Runs again whenever deviceLinkCode changes, but skips the reachability refresh if a sync was
    // in progress at that composition.
    LaunchedEffect(rebootKey) { if (!isSyncing) viewModel.refreshReachability(context) }
    val err = errorState.value
    // Runs again whenever the sync flag or the error value changes, handing the current error to
    // resolveChatState.
    LaunchedEffect(isSyncing, err) { viewModel.resolveChatState(context, err) }
    BackHandler { isScanning.value = false; viewModel.resetAndDispatch() }

        Column(
                modifier =
                        Modifier.fillMaxSize()
                                .background(zionColors().bg)
                                .verticalScroll(rememberScrollState())
                                .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // The top bar's back action matches BackHandler, so both exits stop scanning before
            // calling resetAndDispatch.
            RowTopBar(stringResource(R.string.device_link_title)) { isScanning.value = false; viewModel.resetAndDispatch() }

            Spacer(Modifier.height(12.dp))

            // The live camera shows only when permission is held, the user has started scanning
            // and no sync is running; otherwise a 280 dp placeholder box takes its place.
            if (hasCamera.value && isScanning.value && !isSyncing) {
                // Each new payload is submitted once. A repeat of the last payload, or any payload
                // during a sync, is ignored, and a submitted payload also turns scanning off so
                // the camera closes.
                MlKitQrCameraScanner(
                        true,
                        { payload ->
                            if (!isSyncing && payload != scannedPayload.value) {
                                scannedPayload.value = payload
                                isScanning.value = false
                                viewModel.submitLinkPayload(context, payload)
                            }
                        },
                        Modifier.border(1.dp, zionColors().green.copy(alpha = 0.35f)),
                        scannerKey.intValue,
                        { error ->
                            permError.value = error.toString()
                            // A scanner error is shown on the permission error line and closes the
                            // camera, leaving the Scan button to start again.
                            isScanning.value = false
                        }
                )
                } else {
                    Box(
                            modifier =
                                    Modifier.fillMaxWidth()
                                            .height(280.dp)
                                            .border(1.dp, zionColors().dim.copy(alpha = 0.35f))
                                            .background(zionColors().bgPanel),
                            contentAlignment = Alignment.Center
                    ) {
                        // The placeholder asks for camera permission when it is missing; otherwise
                        // it prompts the user to start a scan.
                        Text(
                                if (!hasCamera.value) {
                                    stringResource(R.string.device_link_camera_required)
                                } else {
                                    stringResource(R.string.device_link_scan_prompt)
                                },
                                modifier = Modifier.padding(horizontal = 24.dp),
                                color = zionColors().dim,
                                fontFamily = zionFont(),
                                fontSize = 11.sp,
                                textAlign = TextAlign.Center
                        )
                }
            }

            Spacer(Modifier.height(12.dp))

            Text(
                stringResource(R.string.device_link_description),
                color = zionColors().dim,
                fontFamily = zionFont(),
                fontSize = 11.sp,
                lineHeight = 16.sp
            )

            Spacer(Modifier.height(12.dp))

            // The status line uses the color chosen above from the status keywords.
            Text(
                text,
                modifier = Modifier.fillMaxWidth(),
                color = statusColor,
                fontFamily = MatrixColors.mono,
                fontSize = 12.sp,
                letterSpacing = 1.sp,
                textAlign = TextAlign.Center
            )

            // The spinner is centered within the start-aligned column and shows only while a sync
            // runs.
            if (isSyncing) {
                Spacer(Modifier.height(16.dp))
                CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = zionColors().green,
                        strokeWidth = 2.dp
                )
            }

            // View model errors and permission or scanner errors get separate lines, so both can
            // show at once.
            err?.let {
                Spacer(Modifier.height(12.dp))
                Text(
                        it,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFFF6B6B),
                        fontFamily = zionFont(),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                )
            }
            permError.value?.let {
                Spacer(Modifier.height(12.dp))
                Text(
                        it,
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFFFF6B6B),
                        fontFamily = zionFont(),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center
                )
            }

            Spacer(Modifier.height(16.dp))

            // Exactly one of three buttons shows: grant permission when it is missing, Scan when
            // the camera is idle, and Retry while it is scanning.
            if (!hasCamera.value) {
                Button(
                        onClick = { requestPerm.launch(android.Manifest.permission.CAMERA) },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isSyncing,
                        colors =
                                ButtonDefaults.buttonColors(
                                        containerColor = zionColors().green.copy(alpha = 0.15f),
                                        contentColor = zionColors().green
                                )
                ) { Text(stringResource(R.string.button_grant_camera)) }
                Spacer(Modifier.height(10.dp))
            } else if (!isScanning.value) {
                // Starting a scan clears the old error and the last payload so the same code can
                // be read again, bumps the scanner key, and calls acceptPendingRequest on the view
                // model.
                Button(
                        onClick = {
                            permError.value = null
                            scannedPayload.value = ""
                            scannerKey.intValue++
                            isScanning.value = true
                            viewModel.acceptPendingRequest()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isSyncing,
                        colors =
                                ButtonDefaults.buttonColors(
                                        containerColor = zionColors().green.copy(alpha = 0.15f),
                                        contentColor = zionColors().green
                                )
                ) { Text(stringResource(R.string.pairing_tab_scan)) }
                Spacer(Modifier.height(10.dp))
            } else {
                // Retry keeps scanning on but clears the last payload and bumps the key, so the
                // scanner receives a new key and a repeated code is accepted; it also sets the
                // pending request to null.
                Button(
                        onClick = {
                            scannedPayload.value = ""
                            scannerKey.intValue++
                            viewModel.setPendingRequest(null)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isSyncing,
                        colors =
                                ButtonDefaults.buttonColors(
                                        containerColor = zionColors().dim.copy(alpha = 0.2f),
                                        contentColor = zionColors().white
                                )
                ) { Text(stringResource(R.string.button_retry)) }
                Spacer(Modifier.height(10.dp))
            }

            // Opens the external scanner activity with default ScanOptions; qrLauncher above
            // handles its result, including a cancelled scan.
            Button(
                    onClick = { qrLauncher.launch(com.journeyapps.barcodescanner.ScanOptions()) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSyncing,
                    colors =
                            ButtonDefaults.buttonColors(
                                    containerColor = zionColors().dim.copy(alpha = 0.2f),
                                    contentColor = zionColors().white
                            )
            ) { Text(stringResource(R.string.device_link_open_scanner)) }
    }
}

/**
 * Draws a full-width row with a back text button at the start and the title filling the remaining
 * width through its weight of 1.
 */
@Composable
private fun RowTopBar(title: String, onBack: () -> Unit) {
    Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
    ) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.settings_title_back)) }
        Text(
                title,
                modifier = Modifier.weight(1f),
                color = zionColors().green,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MatrixColors.mono
        )
}
}

/** Sets a dialog flag held in [state] (SettingsActionHandler kinds 12/13 close the scan dialog with it). */
fun setStateValue(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    // Writes straight to the state, so any composable reading it recomposes with the new flag.
    state.value = value
}
