/*
 * Builds the device-linking screen in Jetpack Compose and reads and writes all of its state
 * through ChatViewModel. PairingScreen asks the view model for a device link when it first enters
 * composition. It then switches between two tabs. One tab shows this device's QR image and code,
 * which can be copied or refreshed. The other takes a grouped ZN- number, a camera QR scan or a
 * pasted token, and hands each of them to view model calls. Confirmation and status sheets are
 * drawn over the tabs whenever their view-model fields are non-null. IncomingPairingRequestDialog
 * shows an incoming request on its own, but only while no other dialog message is pending.
 */
package zion.internal

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bravirel.app.R

// ============================================================
// PairingScreen — device linking
// ============================================================
@Composable
fun PairingScreen(
    viewModel: ChatViewModel,
) {
    // The order of this list sets the tab indexes: index 0 is the own-code tab and index 1 is the
    // scan tab, matching the tabIndex == 0 check below.
    val tabs = listOf(
        stringResource(R.string.pairing_tab_my_code),
        stringResource(R.string.pairing_tab_scan),
    )
    // Kept with remember, so it survives recomposition but goes back to 0 whenever PairingScreen
    // leaves composition and comes back.
    var tabIndex by remember { mutableIntStateOf(0) }

    // Keyed on Unit, so createDeviceLink runs once each time the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.createDeviceLink(createReceiver = true)
    }
    // Runs again each time pairingCodeExpiry changes, and a change cancels the run still in
    // progress.
    LaunchedEffect(viewModel.pairingCodeExpiry) {
        viewModel.registerExistingStatus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Title row with back button
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back target is 48dp square, and the 48dp Spacer at the end of the row mirrors
            // it, so SpaceBetween keeps the title centred.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .clickable { viewModel.toDeviceLink() },
                contentAlignment = Alignment.Center,
            ) {
                Text("\u2190", color = zionColors().dim, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            }
            Text(
                stringResource(R.string.pairing_title),
                color = zionColors().accent,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // Spacer to balance back button
            Spacer(Modifier.size(48.dp))
        }

        TabRow(
            selectedTabIndex = tabIndex,
            containerColor = Color.Transparent,
        ) {
            // Clicking a tab only sets tabIndex, and that swaps which tab body is composed below.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = tabIndex == index,
                    onClick = { tabIndex = index },
                    text = { Text(title, fontSize = 12.sp) },
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // Own code tab
        if (tabIndex == 0) {
            // Any index other than 0 shows the scan tab.
            MyPairingCodeTab(viewModel)
        } else {
            // Scan code tab
            ScanPairingTab(viewModel)
        }
    }

    // Pairing request confirmation
    val pairingReq = viewModel.pairingRequestData
    // The sheet stays up while pairingRequestData is non-null. Dismissing it clears that field
    // together with deviceLinkCode and deviceCode, so the own-code tab also stops showing its code
    // text. Confirming only calls confirmPairingReceiver and clears nothing here.
    if (pairingReq != null) {
        ZionConfirmSheet(
            onDismiss = { viewModel.pairingRequestData = null; viewModel.deviceLinkCode.value = null; viewModel.deviceCode = null },
            title = stringResource(R.string.pairing_confirm_title),
            message = stringResource(R.string.pairing_confirm_body, pairingReq.nickname),
            confirmText = stringResource(R.string.pairing_confirm_ok),
            onConfirm = { viewModel.confirmPairingReceiver() },
            confirmColor = zionColors().accent,
            titleColor = zionColors().accent,
        )
    }

    // Status popup
    val availText = viewModel.availability
    // Both the dismiss and the close actions call clearStatusMessage, and showCancel = false
    // leaves a single button. This sheet and the pairing sheet above can be composed at the same
    // time.
    if (availText != null) {
        ZionConfirmSheet(
            onDismiss = { viewModel.clearStatusMessage() },
            title = stringResource(R.string.pairing_status_title),
            message = availText,
            confirmText = stringResource(R.string.button_close),
            onConfirm = { viewModel.clearStatusMessage() },
            showCancel = false,
        )
    }
}

// ============================================================
// Incoming pairing request from another device
// ============================================================
@Composable
fun IncomingPairingRequestDialog(viewModel: ChatViewModel) {
    // Nothing is drawn without a request. When pendingDialogMessage is set, the request is kept
    // but hidden until a later recomposition finds that field null. Dismissing the sheet counts as
    // a rejection.
    val request = viewModel.incomingPairingRequest ?: return
    // Not shown while another message is pending
    if (viewModel.pendingDialogMessage != null) return
    ZionConfirmSheet(
        onDismiss = { viewModel.rejectIncomingPairing() },
        title = stringResource(R.string.pairing_incoming_title),
        message = stringResource(R.string.pairing_incoming_body, request.nickname),
        confirmText = stringResource(R.string.button_accept),
        onConfirm = { viewModel.acceptIncomingPairing() },
        confirmColor = zionColors().green,
    )
}

// ============================================================
// Tab 0: MY PAIRING CODE
// ============================================================
@Composable
private fun MyPairingCodeTab(viewModel: ChatViewModel) {
    // The context is captured here for the clipboard copy in the click handler below.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The QR image is drawn only when the view model has a bitmap, at a fixed 260dp.
        val qrBitmap = viewModel.qrBitmap
        if (qrBitmap != null) {
            Image(
                bitmap = qrBitmap.asImageBitmap(),
                contentDescription = stringResource(R.string.pairing_qr_content_desc),
                modifier = Modifier.size(260.dp),
            )
        }

        Spacer(Modifier.height(12.dp))

        // Device link code; tapping copies it to the clipboard
        val displayCode = viewModel.deviceCode
        if (displayCode != null) {
            // The remembered interaction source, used with indication = null, makes the tap give
            // no ripple.
            val codeInteraction = remember { MutableInteractionSource() }
            // The text is cut to three lines with an ellipsis, but a tap still copies the whole
            // displayCode.
            Text(
                text = displayCode,
                color = zionColors().white,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0x2200FF41))
                    .padding(10.dp)
                    .clickable(
                        interactionSource = codeInteraction,
                        indication = null,
                        onClick = { copyToClipboard(context, displayCode, "ZION Device Link") },
                    ),
            )
        }

        Spacer(Modifier.height(8.dp))
        // connectionState is used as the argument of the expiry text and is hidden when empty or
        // whitespace only.
        if (viewModel.connectionState.isNotBlank()) {
            Text(
                text = stringResource(R.string.pairing_expires_in, viewModel.connectionState),
                color = zionColors().dim,
                fontSize = 13.sp,
            )
        }

        Spacer(Modifier.height(16.dp))

        // Refresh button
        Button(
            onClick = { viewModel.refreshReceiver() },
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().accent,
                contentColor = Color.Black,
            ),
        ) { Text(stringResource(R.string.button_refresh)) }

        // contactIdState is shown in red under the refresh button whenever it is non-null.
        val contactId = viewModel.contactIdState
        if (contactId != null) {
            Spacer(Modifier.height(8.dp))
            Text(contactId, color = Color(0xFFFF6B6B), fontSize = 12.sp, textAlign = TextAlign.Center)
        }

        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.pairing_my_code_hint),
            color = zionColors().dim,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
    }
}

// ============================================================
// Tab 1: SCAN DEVICE CODE
// ============================================================
@Composable
private fun ScanPairingTab(viewModel: ChatViewModel) {
    val context = LocalContext.current
    // Despite its name, this is a counter. It goes up by one on each denied camera request and is
    // passed as the scanner's restartKey.
    var cameraHintVisible by remember { mutableIntStateOf(0) }
    var pairingInputText by remember { mutableStateOf("") }
    val searchState by viewModel.contactSearch.collectAsStateWithLifecycle()
    // The field starts as "ZN-" with the cursor at index 3, just after the prefix.
    val pairingInput = remember {
        mutableStateOf(TextFieldValue("ZN-", selection = TextRange(3)))
    }
    // This runs on entry and each time chatName changes. If the field text has lost its "ZN-"
    // prefix, the field is reset to the bare prefix.
    LaunchedEffect(viewModel.chatName) {
        val text = pairingInput.value.text
        if (!text.startsWith("ZN-")) {
            pairingInput.value = TextFieldValue("ZN-", selection = TextRange(3))
        }
    }
    // The first value comes from checkSelfPermission when the tab enters composition, and after
    // that only from the launcher result.
    var cameraPermissionGranted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED,
        )
    }
    // The result callback stores the answer. A denial also bumps the counter, so the scanner's
    // restartKey changes.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        cameraPermissionGranted = granted
        if (!granted) cameraHintVisible++
    }
    // The permission is requested every time this tab enters composition, even if it was granted
    // earlier.
    LaunchedEffect(Unit) {
        cameraLauncher.launch(Manifest.permission.CAMERA)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(stringResource(R.string.pairing_zn_prompt), color = zionColors().dim, fontSize = 12.sp)

        Spacer(Modifier.height(8.dp))
        // Each edit is rebuilt from its digits alone, capped at 16 and grouped in fours after
        // "ZN-". For example, "ZN-123456789" has 9 digits, which takes the length > 8 branch and
        // gives "ZN-1234-5678-9". Because "ZN-" holds no digits, deleting into the prefix just
        // gives "ZN-" back, and letters or a 17th digit are dropped. The cursor is always moved to
        // the end, and every formatted value is passed on to onChatNameChanged.
        OutlinedTextField(
            value = pairingInput.value, onValueChange = { tfv ->
                val t = tfv.text
                val d = t.filter { it.isDigit() }.take(16)
                val s = if (d.isEmpty()) "ZN-" else if (d.length > 12) "ZN-${d.take(4)}-${d.substring(4, 8)}-${d.substring(8, 12)}-${d.substring(12)}" else if (d.length > 8) "ZN-${d.take(4)}-${d.substring(4, 8)}-${d.substring(8)}" else if (d.length > 4) "ZN-${d.take(4)}-${d.substring(4)}" else "ZN-$d"
                pairingInput.value = TextFieldValue(s, selection = TextRange(s.length))
                viewModel.onChatNameChanged(s)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("ZN-0000-0000-0000-0000") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Default),
            singleLine = true,
        )
        // searchState is collected from contactSearch with lifecycle awareness. Only Checking and
        // Invalid add a line under the field, while Found and Idle add nothing here.
        when (searchState) {
            is ContactSearchState.Checking -> {
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.nickname_checking), color = zionColors().dim, fontSize = 11.sp)
            }
            is ContactSearchState.Found -> {}
            is ContactSearchState.Invalid -> {
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.pairing_error_invalid), color = Color(0xFFFF6B6B), fontSize = 11.sp)
            }
            is ContactSearchState.Idle -> {}
        }

        // The send confirmation is composed for as long as searchState is Found. Confirming passes
        // found.contact to startPairingSender, and dismissing clears pairingConfirmPending.
        val found = searchState as? ContactSearchState.Found
        if (found != null) {
            ZionConfirmSheet(
                onDismiss = { viewModel.pairingConfirmPending = null },
                title = stringResource(R.string.dialog_send_pairing_title),
                message = stringResource(R.string.dialog_send_pairing_body),
                confirmText = stringResource(R.string.dialog_send_pairing_confirm),
                onConfirm = {
                    viewModel.startPairingSender(found.contact)
                },
                confirmColor = zionColors().accent,
                titleColor = zionColors().accent,
            )
        }

        // Camera preview or permission fallback
        Spacer(Modifier.height(20.dp))
        // The live scanner is composed only while the permission flag is true. Otherwise a notice
        // and a grant button take its place.
        val hasCamera = cameraPermissionGranted
        if (hasCamera) {
            // Each scanned value goes to processQrResult. A change in restartKey after a denial is
            // passed through to the scanner.
            MlKitQrCameraScanner(
                isActive = true,
                onQrScanned = { qrValue ->
                    viewModel.processQrResult(qrValue)
                    pairingInputText = viewModel.chatName
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, zionColors().accent.copy(alpha = 0.35f)),
                restartKey = cameraHintVisible,
            )
        } else {
            Text(
                text = stringResource(R.string.device_link_camera_required),
                color = zionColors().dim,
                fontSize = 12.sp,
                modifier = Modifier.padding(vertical = 24.dp),
            )
            // This sends the permission request again, and the launcher callback above updates the
            // flag and the counter.
            Button(
                onClick = { cameraLauncher.launch(Manifest.permission.CAMERA) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = zionColors().accent,
                    contentColor = Color.Black,
                ),
            ) { Text(stringResource(R.string.button_grant_camera)) }
        }

        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.pairing_scan_prompt), color = zionColors().dim, fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
        // Spaces are removed on every edit before the value is stored back in the view model.
        OutlinedTextField(
            value = viewModel.pairingTokenInput,
            onValueChange = { viewModel.pairingTokenInput = it.replace(" ", "") },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.device_link_code_hint)) },
            minLines = 3,
        )

        Spacer(Modifier.height(8.dp))
        // This only calls setPasteTarget with target 2, and the composable itself does not read
        // the clipboard.
        Button(
            onClick = { viewModel.setPasteTarget(2) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = zionColors().accent, contentColor = Color.Black),
        ) { Text(stringResource(R.string.pairing_paste_button)) }

        // Only enabled for a pasted pairing token
        Spacer(Modifier.height(16.dp))
        // The check is case-sensitive and made after removing spaces. For example, "ZION1:: x"
        // enables the button, but "zion1::x" does not.
        val pairingHas = viewModel.pairingTokenInput.replace(" ", "").startsWith("ZION1::")
        Button(
            onClick = { viewModel.processPairingTokenSmart(viewModel.pairingTokenInput) },
            modifier = Modifier.fillMaxWidth(),
            enabled = pairingHas,
            colors = ButtonDefaults.buttonColors(containerColor = zionColors().accent, contentColor = Color.Black),
        ) { Text(stringResource(R.string.pairing_start_button)) }

        // This is the same contactIdState shown on the own-code tab, drawn here in red at 13sp.
        val nc = viewModel.contactIdState
        if (nc != null) { Spacer(Modifier.height(12.dp)); Text(nc, color = Color(0xFFFF6B6B), fontSize = 13.sp) }
    }
}
