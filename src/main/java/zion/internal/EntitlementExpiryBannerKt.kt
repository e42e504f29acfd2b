/*
 * Shows an entitlement-expiry banner whose colors, message and renew button depend on the
 * ConnectionStatus in a ConnectionState, and draws nothing for any other status. The home wrapper
 * reads the warning from the ChatViewModel, skips drawing when it is null or not marked shown, and
 * passes in a dismiss callback. Tapping the banner calls that callback, and so does the renew
 * button.
 */
@file:JvmName("EntitlementExpiryBannerKt")

package zion.internal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

@Composable
fun EntitlementExpiryBanner(
    status: ConnectionState,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // container, border and content colors
    val colors = when (status.status) {
        // EARLY_WARNING gets its own palette and no renew button.
        ConnectionStatus.EARLY_WARNING -> Triple(
            Color(0xFF3A3208),
            Color(0xFFE6C200),
            Color(0xFFFFE566)
        )
        // URGENT and CRITICAL share one palette, and any other status returns before a Surface is
        // emitted, so the composable draws nothing.
        ConnectionStatus.URGENT, ConnectionStatus.CRITICAL -> Triple(
            Color(0xFF3A1010),
            Color(0xFFCC4444),
            Color(0xFFFF9999)
        )
        else -> return
    }

    // The whole surface is clickable, so a tap anywhere on it calls onDismiss.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onDismiss),
        shape = RoundedCornerShape(10.dp),
        color = colors.first,
        border = BorderStroke(1.dp, colors.second)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the message fill the width left over, which pushes the renew button
            // to the row's end.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = bannerMessage(status),
                    color = colors.third,
                    fontFamily = zionFont(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 15.sp
                )
            }
            // Only URGENT and CRITICAL get this far, because other statuses have already returned,
            // so this condition shows the button just for those two.
            if (status.status != ConnectionStatus.EARLY_WARNING) {
                TextButton(onClick = onDismiss) {
                    renewLabel(colors.third)
                }
            }
        }
    }
}

@Composable
fun EntitlementExpiryHomeBanner(
    vm: ChatViewModel,
    modifier: Modifier = Modifier
) {
    // If there is no warning, nothing is drawn.
    val status = vm.entitlementWarning.value ?: return
    if (!status.isShown) return

    // Keying remember on vm keeps one lambda instance across recompositions and builds a new one
    // only when the view model changes.
    val onDismiss = remember(vm) { { vm.dismissEntitlementWarning() } }
    EntitlementExpiryBanner(status, onDismiss, modifier)
}

/**
 * The RowScope receiver limits calls to inside a Row, and the function uses no scope members.
 */
@Composable
private fun RowScope.renewLabel(color: Color) {
    Text(
        text = stringResource(R.string.entitlement_countdown_renew_short),
        color = color,
        fontFamily = zionFont(),
        fontSize = 10.sp
    )
}

/**
 * Days are formatted in for early and urgent warnings, and hours and minutes for critical ones,
 * with isPlayStore choosing the play or apk string. For example, URGENT with isPlayStore false and
 * daysLeft 3 formats the urgent_apk string with 3. Any other status gives an empty string.
 */
@Composable
private fun bannerMessage(status: ConnectionState): String = when (status.status) {
    ConnectionStatus.EARLY_WARNING ->
        if (status.isPlayStore) {
            stringResource(R.string.entitlement_countdown_banner_warning_play, status.daysLeft)
        } else {
            stringResource(R.string.entitlement_countdown_banner_warning_apk, status.daysLeft)
        }
    ConnectionStatus.URGENT ->
        if (status.isPlayStore) {
            stringResource(R.string.entitlement_countdown_banner_urgent_play, status.daysLeft)
        } else {
            stringResource(R.string.entitlement_countdown_banner_urgent_apk, status.daysLeft)
        }
    ConnectionStatus.CRITICAL ->
        if (status.isPlayStore) {
            stringResource(
                R.string.entitlement_countdown_banner_critical_play,
                status.hoursLeft,
                status.minutesLeft
            )
        } else {
            stringResource(
                R.string.entitlement_countdown_banner_critical_apk,
                status.hoursLeft,
                status.minutesLeft
            )
        }
    else -> ""
}
