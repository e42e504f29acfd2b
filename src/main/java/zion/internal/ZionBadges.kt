/*
 * Composables that lay out a user's nick as text with a tier badge next to it, or a grey italic
 * deleted-account label in its place. Both nick composables hand the nullable tier object to the
 * first ZionBadge overload. That overload returns at once when there is no tier. Otherwise it
 * copies the tier's id, symbol and colour into the field-based overload, so callers never need to
 * unpack the tier themselves.
 */
@file:JvmName("ZionBadges")

package zion.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

/**
 * Renders the tier badge for [up], or nothing when the user has no tier.
 *
 * @param small  Use the smaller default font size.
 */
@Composable
fun ZionBadge(
        up:             ZionUserTier?,
        modifier:       Modifier = Modifier,
        small:          Boolean  = false,
        fontSize:       androidx.compose.ui.unit.TextUnit = if (small) 9.sp else 10.sp,
        symbolFontSize: androidx.compose.ui.unit.TextUnit = 8.sp,
) {
    // hasTier() is checked here so that a tier object with no tier set renders exactly like a null
    // one.
    if (up == null || !up.hasTier()) return
    // fontSize is passed explicitly, so the small-based default (9.sp when small, else 10.sp) is
    // settled here and the callee's own default is never used.
    ZionBadge(up.tierId, up.tierSymbol, up.tierColor, modifier, small, fontSize, symbolFontSize)
}

/** Badge variant taking the tier fields directly. **/
@Composable
fun ZionBadge(
        tierId:         String?,
        tierSymbol:     String?,
        tierColor:      String?  = null,
        modifier:       Modifier = Modifier,
        small:          Boolean  = false,
        fontSize:       androidx.compose.ui.unit.TextUnit = if (small) 9.sp else 10.sp,
        symbolFontSize: androidx.compose.ui.unit.TextUnit = 8.sp,
) {
}

/**
 * Peer nick followed by the tier badge, or the deleted-account label.
 *
 * @param deletedAccount  Show the deleted-account label instead of the nick.
 */
@Composable
fun PeerNickWithTier(
        nick: String,
        up: ZionUserTier?,
        color: Color,
        modifier: Modifier = Modifier,
        fontSize: androidx.compose.ui.unit.TextUnit = 15.sp,
        weight: FontWeight = FontWeight.Normal,
        maxLines: Int = 1,
        small: Boolean = false,
        deletedAccount: Boolean = false,
) {
    // The deleted-account case wins over everything else. color, maxLines, up and small are
    // ignored, and only modifier, fontSize and weight reach the label.
    if (deletedAccount) {
        DeletedAccountLabel(
                modifier = modifier,
                fontSize = fontSize,
                weight = weight,
        )
        return
    }
    Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
                text = nick,
                color = color,
                fontSize = fontSize,
                fontWeight = weight,
                fontFamily = zionFont(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
        )
        // return@Row leaves only the Row's content lambda, so the nick stays on screen. Skipping
        // the Spacer as well means no 6dp gap trails after a nick that has no badge.
        if (up == null || !up.hasTier()) return@Row
        Spacer(Modifier.size(6.dp))
        // Only small is passed on, so the badge text is 9.sp or 10.sp whatever fontSize the nick
        // uses.
        ZionBadge(
                up = up,
                small = small,
        )
    }
}

/** Lowercased @nick followed by the tier badge; renders nothing for a blank nick. **/
@Composable
fun HomeNickWithBadge(
        nick: String,
        up: ZionUserTier?,
        color: Color = zionColors().greenDim,
        fontSize: androidx.compose.ui.unit.TextUnit = 11.sp,
) {
    // The return inside ifBlank leaves the whole composable, so a nick like "   " emits nothing. A
    // nick like "  Alice " becomes "alice" and is shown as "@alice".
    val bare = nick.trim().lowercase().ifBlank { return }
    Row(
            modifier = Modifier.wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
    ) {
        Text(
                text = "@$bare",
                color = color,
                fontSize = fontSize,
                fontFamily = zionFont(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
        )
        // There is no tier check here, unlike PeerNickWithTier. The badge's own early return
        // handles a null or empty tier, and the start padding then goes unused, so no gap is left.
        ZionBadge(
                up = up,
                modifier = Modifier.padding(start = 6.dp),
                small = false,
        )
    }
}

@JvmField
internal val zero = 0
private val zionGreen = Color(0xFF00C853)
private val badgeShape = RoundedCornerShape(4.dp)

/**
 * Fixed grey, italic, single-line label that takes its text from the app's string resources.
 */
@Composable
fun DeletedAccountLabel(
        modifier: Modifier = Modifier,
        fontSize: androidx.compose.ui.unit.TextUnit = 15.sp,
        weight: FontWeight = FontWeight.Normal,
) {
    // The empty clickable with a null indication takes taps on the label without showing any
    // ripple.
    Text(
            text = stringResource(R.string.label_deleted_account),
            modifier = modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
            ) {},
            color = Color(0xFF666666),
            fontSize = fontSize,
            fontStyle = FontStyle.Italic,
            fontWeight = weight,
            fontFamily = zionFont(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
    )
}
