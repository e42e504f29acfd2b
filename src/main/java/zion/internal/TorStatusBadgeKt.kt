/*
 * Draws a small clickable onion badge and a detail dialog, both driven by the VerificationStatus
 * inside a BootstrapStatus. TorStatusBadge turns the status into a color set plus spinner and dot
 * flags, then hands them to the private TorBadgeContent, which lays out the icon, label and
 * optional adornment. The badge's onClick is passed through untouched, so the caller decides what
 * a tap does. TorStatusDetailDialog uses the same status to pick a title and body from string
 * resources. It adds elapsed time, exit IP and the last error when these are present.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R
import zion.internal.VerificationStatus as TorStatusEnum

/**
 * The VERIFIED label text and the status dot in TorBadgeContent share this green.
 */
private val colorGreen = Color(0xFF00FF66)

private val colorCyan = Color(0xFF00D2FF)

/**
 * Amber colors the VERIFYING label and icon, and it is also hard-coded as the spinner color.
 */
private val colorAmber = Color(0xFFFFB020)

/**
 * For HIDDEN, nothing is emitted unless both dimmed is true and lastError is non-null, so the
 * badge can vanish from the layout.
 */
@Composable
public fun TorStatusBadge(
    state: BootstrapStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    dimmed: Boolean = false
) {
    val torStatus = state.status
    when (torStatus) {
      TorStatusEnum.HIDDEN -> {
        // When Tor is off the badge is only shown, greyed out, if an error is pending
        if (dimmed && state.lastError != null) {
           // Text and icon use the same 45%-alpha grey, with no spinner or dot.
           TorBadgeContent(textColor = Color.Gray.copy(alpha = 0.45f), iconTint = Color.Gray.copy(alpha = 0.45f), showSpinner = false, showDot = false, onClick = onClick, modifier = modifier)
        }
      }
      TorStatusEnum.VERIFYING -> {
        TorBadgeContent(textColor = colorAmber, iconTint = colorAmber, showSpinner = true, showDot = false, onClick = onClick, modifier = modifier)
      }
      TorStatusEnum.VERIFIED -> {
        // This is the only status whose icon tint differs from its text color, and the only one
        // that shows the dot.
        TorBadgeContent(textColor = colorGreen, iconTint = colorCyan, showSpinner = false, showDot = true, onClick = onClick, modifier = modifier)
      }
      TorStatusEnum.BLOCKED -> {
        val red = Color(0xFFFF5252)
        TorBadgeContent(textColor = red, iconTint = red, showSpinner = false, showDot = false, onClick = onClick, modifier = modifier)
      }
    }
}

@Composable
public fun TorStatusDetailDialog(
    state: BootstrapStatus,
    onDismiss: () -> Unit,
    onReconnect: () -> Unit
) {
    val torStatus = state.status
    // HIDDEN, and any status not listed here, falls through to the "off" title.
    val title = if (torStatus == TorStatusEnum.VERIFYING) {
      stringResource(R.string.tor_dialog_title_verifying)
    } else if (torStatus == TorStatusEnum.VERIFIED) {
      stringResource(R.string.tor_dialog_title_verified)
    } else if (torStatus == TorStatusEnum.BLOCKED) {
      stringResource(R.string.tor_dialog_title_blocked)
    } else {
      stringResource(R.string.tor_dialog_title_off)
    }
    val body = buildString {
      if (torStatus == TorStatusEnum.VERIFYING) {
         append(stringResource(R.string.tor_dialog_body_verifying))
         val elapsed = state.elapsedMillis
         if (elapsed != null) {
          append("\n\n")
          // Milliseconds become whole seconds by integer division, so an elapsedMillis of 12345
          // shows as 12.
          append(stringResource(R.string.tor_dialog_bootstrap_elapsed, elapsed.toLong() / 1000L))
        }
      } else if (torStatus == TorStatusEnum.VERIFIED) {
         append(stringResource(R.string.tor_dialog_body_verified))
         val exitIp = state.exitIp
         if (exitIp != null) {
          append("\n\n")
          append(stringResource(R.string.tor_dialog_exit_ip, exitIp))
        }
      } else if (torStatus == TorStatusEnum.BLOCKED) {
        append(stringResource(R.string.tor_dialog_body_blocked))
      } else {
        append(stringResource(R.string.tor_dialog_body_off))
      }
      // The error is appended after whichever status body was chosen, so even a HIDDEN state can
      // show the off text followed by the error.
      val lastError = state.lastError
      if (lastError != null) {
        append("\n\n")
        append(stringResource(R.string.tor_dialog_last_error, lastError))
      }
    }
    val dismissAction = onDismiss
    // Without a Reconnect button, VERIFIED shows only Close.
    val confirmButton = @Composable { ->
      // Reconnecting is only offered while the connection is not verified
      if (state.status != TorStatusEnum.VERIFIED) {
        TextButton(onClick = onReconnect) {
          Text(text = "Reconnect")
        }
      }
    }
    val dismissButton = @Composable { ->
      TextButton(onClick = dismissAction) {
        Text(text = "Close")
      }
    }
    val titleText = @Composable { ->
      Text(text = title, fontFamily = ZionTheme.zionFont())
    }
    val bodyText = @Composable { ->
      Text(text = body, fontFamily = ZionTheme.zionFont())
    }
    // AlertDialog shows whenever this function is composed, so the caller controls visibility.
    // Back or an outside tap calls the same onDismiss as Close.
    AlertDialog(onDismissRequest = dismissAction, confirmButton = confirmButton, dismissButton = dismissButton, title = titleText, text = bodyText)
}

@Composable
private fun TorBadgeContent(
    textColor: Color,
    iconTint: Color,
    showSpinner: Boolean,
    showDot: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before clickable so the press ripple stays inside the rounded shape. Padding
    // comes after so the padded area is clickable too.
    Row(modifier = modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick).padding(horizontal = 6.dp, vertical = 4.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
      Icon(painter = painterResource(R.drawable.ic_tor_onion), contentDescription = stringResource(R.string.tor_badge_content_desc), modifier = Modifier.size(16.dp), tint = iconTint)
      Spacer(modifier = Modifier.size(4.dp))
      Text(text = stringResource(R.string.tor_badge_label), fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textColor, letterSpacing = 0.8.sp, fontFamily = ZionTheme.zionFont())
      // The spinner and the dot are checked on their own, but TorStatusBadge never sets both flags
      // at once.
      if (showSpinner) {
        Spacer(modifier = Modifier.size(4.dp))
        CircularProgressIndicator(modifier = Modifier.size(12.dp), color = colorAmber, strokeWidth = 1.5.dp)
      }
      if (showDot) {
        Spacer(modifier = Modifier.size(4.dp))
        // A 6dp circle drawn by clipping a Box to CircleShape before filling its background.
        Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(colorGreen))
      }
    }
}
