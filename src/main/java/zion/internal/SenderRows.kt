/*
 * Draws the sender-side row for outgoing timed messages. A right-aligned icon appears only when
 * the message is read and destroyed; every other case draws nothing.
 */
package zion.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Riga effimera del mittente (ruolo outgoing):
 * - effimero letto e distrutto → icona allineata a destra
 * - altrimenti nessuna riga
 */
@Composable
fun OutgoingEphemeralSenderRow(
    message: ZionMessage,
    ts: Color,
    modifier: Modifier = Modifier
) {
    // Incoming messages and messages without a timer never draw a row.
    if (!message.isOutgoing || !message.hasTimer) return
    if (message.isReadAndDestroyed) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            EphemeralReadDestroyedIcon(message, ts)
        }
        return
    }
    // A timed message that is not read and destroyed draws nothing, whether or not its countdown
    // has expired.
    if (ZionMessage.isCountdownExpired(message)) return
}

/** Alias di OutgoingEphemeralSenderRow. */
@Composable
fun ReadAndDestroyedSenderRow(
    message: ZionMessage,
    ts: Color,
    modifier: Modifier = Modifier
) {
    // Forwards all arguments unchanged, so both names render the same row.
    OutgoingEphemeralSenderRow(message, ts, modifier)
}
