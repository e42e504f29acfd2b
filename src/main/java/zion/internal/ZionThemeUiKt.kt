package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Date

@Composable
fun GroupChatAvatar(modifier: Modifier = Modifier) {
    val theme = zionTheme()
    val shape = zionAvatarShape() ?: CircleShape
    val colors = theme.colors
    val shapes = theme.shapes
    // Glow is placed before clip so the clipped background does not bound it.
    var avatarModifier = modifier.size(shapes.avatarSize)
    if (shapes.useGlow) {
        avatarModifier = avatarModifier.then(Modifier.zionGlow())
    }
    avatarModifier = avatarModifier
        .clip(shape)
        .background(colors.avatarBackground)
    // A border is drawn only for a positive width; zero leaves the avatar borderless.
    if (shapes.avatarBorderWidth > 0.dp) {
        avatarModifier = avatarModifier.border(shapes.avatarBorderWidth, colors.avatarBorder, shape)
    }
    Box(
        modifier = avatarModifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = com.bravirel.app.R.drawable.ic_group),
            contentDescription = stringResource(id = com.bravirel.app.R.string.group_avatar_content_description),
            modifier = Modifier.size(shapes.avatarSize * 0.48f),
            tint = colors.avatarText
        )
    }
}

@Composable
fun OfficialChannelAvatar(modifier: Modifier = Modifier) {
    val shape = zionAvatarShape() ?: CircleShape
    Box(
        modifier = modifier
            .size(44.dp)
            .clip(shape)
            .background(Color(0xFF0D2B0D))
            .border(1.dp, Color(0xFF00C853), shape),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = com.bravirel.app.R.string.official_channel_avatar_icon),
            fontSize = 18.sp
        )
    }
}

@Composable
fun PinnedChatFlagIcon(modifier: Modifier = Modifier) {
    Icon(
        imageVector = Icons.Filled.Flag,
        contentDescription = stringResource(id = com.bravirel.app.R.string.content_desc_pinned_chat),
        modifier = modifier.size(16.dp),
        tint = pinnedChatFlagTint()
    )
}

@Composable
fun ZionE2EBadge(modifier: Modifier = Modifier) {
    val colors = zionColors()
    val shape = zionShape(3.dp)
    Text(
        text = stringResource(id = com.bravirel.app.R.string.e2e_badge_label),
        modifier = modifier
            .clip(shape)
            .background(colors.e2eBadgeBackground)
            .border(1.dp, colors.accentColor, shape)
            .padding(horizontal = 5.dp, vertical = 2.dp),
        color = colors.e2eBadgeText,
        fontSize = 8.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = zionFont()
    )
}

@Composable
fun ZionE2EBanner(modifier: Modifier = Modifier) {
    val colors = zionColors()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.e2eBannerBackground)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = com.bravirel.app.R.string.e2e_banner_lock_icon),
            color = colors.e2eBannerIcon,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(
            text = stringResource(id = com.bravirel.app.R.string.e2e_banner_text),
            color = colors.e2eBannerText,
            fontSize = 11.sp,
            fontFamily = zionFont()
        )
    }
}

@Composable
fun ZionMessageBubble(
    message: ZionMessage,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textOverride: String? = null,
    showHeader: Boolean = true,
    onMenuAction: ((Any?) -> Unit)? = null,
    isEphemeral: Boolean = false,
    isSelected: Boolean = false,
    remainingMillis: Long? = null,
    timerLabel: String? = null,
    timerTint: Color? = null,
    useLongPress: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    mediaIndex: Int = 0,
    onMediaRetry: (() -> Unit)? = null
) {
    // For outgoing timed messages the sender row is always drawn first. Once the message is
    // read-and-destroyed or its countdown has expired, only that row stays and the bubble is
    // skipped.
    if (message.isOutgoing && message.hasTimer) {
        val theme = zionTheme()
        OutgoingEphemeralSenderRow(
            message = message,
            accent = theme.colors.senderAccent,
            modifier = modifier
        )
        if (message.isReadAndDestroyed || ZionMessage.isCountdownExpired(message)) {
            return
        }
    }

    val theme = zionTheme()
    val colors = theme.colors
    val type = theme.type
    val shapes = theme.shapes
    val shape = zionBubbleShape(message.isOutgoing)
    // Non-white palettes use a fixed orange for selection instead of the theme accent.
    val accentColor = if (ZionStateChecks.isWhite(type)) colors.accentColor else Color(0xFFFF9800)
    val matrixBrush = nexusOutgoingBubbleBrush(colors)
    val displayText = textOverride ?: message.text
    // True only for a non-media message whose text is not the privacy placeholder and is not blank
    // after trimming. Such text gets no bubble background, clip or border, 2.dp padding and 56.sp
    // type.
    val isTtsPrivacyBlock = !message.hasMediaKind() &&
        !CoroutineUtils.equalsText(message.text, "[Contenuto multimediale bloccato dalle impostazioni di privacy]") &&
        CoroutineUtils.isNotBlank(CoroutineUtils.trimText(message.text))
    val countdownMillis = remainingMillis ?: 0L
    // Urgent only with 1 to 9999 ms left, so 9999 is urgent and 10000 is not. Zero, negative or
    // missing time (treated as 0) is never urgent.
    val isUrgentAmbra = isEphemeral && countdownMillis in 1..9999
    val ephemeralPalette = if (isEphemeral && !isTtsPrivacyBlock) {
        ephemeralBubbleColors(isUrgentAmbra)
    } else null
    // Branch order sets precedence: privacy block, then ephemeral palette, then selection, then
    // direction. A selected ephemeral bubble keeps its ephemeral colours.
    val bubbleColor =
        when {
            isTtsPrivacyBlock -> Color.Transparent
            ephemeralPalette != null -> ephemeralPalette.background
            isSelected -> accentColor.copy(alpha = 0.28f)
            message.isOutgoing -> colors.outgoingBubble
            else -> colors.incomingBubble
        }
    val borderColor =
        when {
            isTtsPrivacyBlock -> Color.Transparent
            ephemeralPalette != null -> ephemeralPalette.border
            isSelected -> accentColor.copy(alpha = 0.85f)
            message.isOutgoing -> colors.outgoingBubbleBorder
            else -> colors.incomingBubbleBorder
        }
    // Text colour ignores selection, so a selected bubble keeps its normal text colour over the
    // tinted background.
    val textColor =
        when {
            ephemeralPalette != null -> ephemeralPalette.text
            message.isOutgoing -> colors.outgoingBubbleText
            else -> colors.incomingBubbleText
        }
    val timestamp = TimeFormatter
        .timeFormat
        .format(Date(IdUtils.normalizeToMillis(message.at)))

    val alignment = if (message.isOutgoing) Alignment.CenterEnd else Alignment.CenterStart
    // Keyed on the message id, so a reused slot showing a different message gets a fresh
    // interaction source.
    val interactionSource = remember(message.id) { MutableInteractionSource() }
    var rowModifier = modifier.fillMaxWidth()
    var bubbleModifier = Modifier.widthIn(max = 280.dp)
    // Glow is added ahead of clip, so the clip that follows does not bound it.
    if (!isTtsPrivacyBlock && shapes.useGlow && message.isOutgoing) {
        bubbleModifier = bubbleModifier.then(Modifier.zionGlow())
    }
    if (!isTtsPrivacyBlock) {
        bubbleModifier = bubbleModifier.clip(shape)
    }
    // The white-platinum check comes before isWhite, so an outgoing bubble for which both hold
    // gets the solid colour, not the brush.
    bubbleModifier = when {
        isTtsPrivacyBlock -> bubbleModifier
        message.isOutgoing && type.isWhitePlatinum() -> bubbleModifier.background(bubbleColor)
        message.isOutgoing && ZionStateChecks.isWhite(type) -> bubbleModifier.background(matrixBrush)
        else -> bubbleModifier.background(bubbleColor)
    }
    // No border when the colour is transparent. Incoming bubbles in white-platinum use a thinner
    // 0.5.dp stroke.
    if (!isTtsPrivacyBlock && borderColor != Color.Transparent) {
        bubbleModifier = bubbleModifier.border(
            width = if (type.isWhitePlatinum() && !message.isOutgoing) {
                0.5.dp
            } else {
                1.dp
            },
            color = borderColor,
            shape = shape
        )
    }
    // A long press always runs onClick. A tap runs onLongClick when useLongPress is set, otherwise
    // onSecondaryClick; either tap callback may be null and then does nothing.
    bubbleModifier = bubbleModifier
        .then(
            if (useLongPress) {
                Modifier.combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = onClick,
                    onClick = { onLongClick?.invoke() }
                )
            } else {
                Modifier.combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = onClick,
                    onClick = { onSecondaryClick?.invoke() }
                )
            }
        )
        .padding(
            horizontal = if (isTtsPrivacyBlock) 2.dp else 12.dp,
            vertical = if (isTtsPrivacyBlock) 2.dp else 8.dp
        )

    Box(
        modifier = rowModifier,
        contentAlignment = alignment
    ) {
        Column(
            modifier = bubbleModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The placeholder is tested before the media kind, so a blocked media message shows
            // the notice instead of its media.
            if (CoroutineUtils.equalsText(message.text, "[Contenuto multimediale bloccato dalle impostazioni di privacy]")) {
                Text(
                    text = "[Contenuto multimediale bloccato dalle impostazioni di privacy]",
                    color = textColor.copy(alpha = 0.75f),
                    fontSize = 11.sp,
                    fontFamily = zionFont()
                )
            } else if (message.hasMediaKind()) {
                Box(contentAlignment = Alignment.TopStart) {
                    ZionMediaBubbleContent(
                        message = message,
                        mediaIndex = mediaIndex,
                        textColor = textColor,
                        onMediaRetry = onMediaRetry
                    )
                }
            } else if (isTtsPrivacyBlock) {
                Text(
                    text = displayText,
                    color = textColor,
                    fontSize = 56.sp,
                    fontFamily = FontFamily.Default,
                    lineHeight = 60.sp
                )
            } else {
                LinkifiedMessageText(
                    text = displayText,
                    color = textColor,
                    linkify = true,
                    onLinkClick = null,
                    style = null
                )
            }
            // The countdown line appears only when the bubble is ephemeral and a remaining time is
            // given. Negative times are clamped to zero before formatting, and timerLabel replaces
            // the formatted value.
            if (isEphemeral && remainingMillis != null) {
                val countdownText =
                    timerLabel ?: DurationFormatter.formatWithIcon(remainingMillis.coerceAtLeast(0L))
                // Tint falls back from the explicit tint to the ephemeral countdown colour to the
                // timestamp colour.
                val countdownTint = timerTint ?: ephemeralPalette?.countdown ?: colors.timestampColor
                Text(
                    text = countdownText,
                    modifier = Modifier.padding(top = 4.dp),
                    color = countdownTint,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = MatrixColors.getMono()
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = timestamp,
                    color = colors.timestampColor,
                    fontSize = 9.sp,
                    fontFamily = zionFont()
                )
            }
        }
    }
}

@Composable
fun ZionOnlineDot(modifier: Modifier = Modifier) {
    val colors = zionColors()
    val theme = zionTheme()
    var dotModifier = modifier.size(8.dp)
    if (theme.shapes.useGlow) {
        dotModifier = dotModifier.then(Modifier.zionGlow())
    }
    Box(
        modifier = dotModifier
            .clip(CircleShape)
            .background(colors.onlineDot)
    )
}

@Composable
fun ZionPeerAvatar(name: String, label: String? = null, modifier: Modifier = Modifier) {
    val theme = zionTheme()
    // Unlike the group avatar, which falls back to CircleShape, this draws nothing when no avatar
    // shape is set.
    val shape = zionAvatarShape() ?: return
    val colors = theme.colors
    val shapes = theme.shapes
    // A blank or whitespace-only label falls back to name.
    val displayName = label?.trim()?.takeIf { it.isNotBlank() } ?: name
    val trimmedName = displayName.trim()
    // The first letter wins, then the first character of any kind, then the fallback resource. For
    // example "  bob" gives "B", "42" gives "4" and an empty name gives the fallback.
    val initial = trimmedName
        .firstOrNull { it.isLetter() }
        ?.uppercaseChar()
        ?.toString()
        ?: trimmedName.firstOrNull()?.uppercaseChar()?.toString()
        ?: stringResource(id = com.bravirel.app.R.string.avatar_fallback_initial)
    var avatarModifier = modifier.size(shapes.avatarSize)
    if (shapes.useGlow) {
        avatarModifier = avatarModifier.then(Modifier.zionGlow())
    }
    avatarModifier = avatarModifier
        .clip(shape)
        .background(colors.avatarBackground)
    if (shapes.avatarBorderWidth > 0.dp) {
        avatarModifier = avatarModifier.border(shapes.avatarBorderWidth, colors.avatarBorder, shape)
    }
    Box(
        modifier = avatarModifier,
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = initial,
            color = colors.avatarText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = zionFont()
        )
    }
}

@Composable
fun ZionUnreadBadge(count: Int, modifier: Modifier = Modifier) {
    val colors = zionColors()
    val style = zionTheme().shapes.unreadBadgeStyle
    // Exhaustive over UnreadBadgeStyle, so adding a style requires a shape here.
    val shape = when (style) {
        UnreadBadgeStyle.ARCADE_SQUARE -> zionShape(4.dp)
        UnreadBadgeStyle.PLATINUM_CIRCLE -> CircleShape
    }
    // The minimum size keeps a one-digit badge at least 20.dp square, and longer labels widen it.
    var badgeModifier = modifier
        .defaultMinSize(minWidth = 20.dp, minHeight = 20.dp)
        .clip(shape)
        .background(colors.unreadBadgeBackground)
    Box(
        modifier = badgeModifier,
        contentAlignment = Alignment.Center
    ) {
        // Counts above 99 show the overflow string. Zero and negative counts are shown as plain
        // numbers.
        val label = if (count > 99) {
            stringResource(id = com.bravirel.app.R.string.unread_badge_overflow)
        } else {
            count.toString()
        }
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = colors.unreadBadgeText,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = zionFont()
        )
    }
}

@Composable
fun contactNameColor(highlighted: Boolean = false): Color {
    val theme = zionTheme()
    val type = theme.type
    val colors = theme.colors
    return when (type) {
        PaletteKind.MATRIX_ORDER -> colors.accentColor
        PaletteKind.WHITE_ONLY -> colors.secondaryAccent
        PaletteKind.DEFAULT_ORDER -> colors.secondaryAccent
    }
}

@Composable
fun ephemeralBubbleColors(urgent: Boolean = false): EphemeralBubbleColors {
    // Ephemeral bubbles ignore the theme bubble colours: white on black for white-platinum, dark
    // with white text otherwise. Urgency changes only the countdown colour to red.
    val type = zionTheme().type
    return if (type.isWhitePlatinum()) {
        EphemeralBubbleColors(
            background = Color.White,
            text = Color.Black,
            border = Color.Black.copy(alpha = 0.2f),
            countdown = if (urgent) Color(0xFFC62828) else Color(0xFF212121)
        )
    } else {
        EphemeralBubbleColors(
            background = Color(0xFF101010),
            text = Color.White,
            border = Color.White.copy(alpha = 0.24f),
            countdown = if (urgent) Color(0xFFFF5252) else Color(0xFFF0F0F0)
        )
    }
}

@Composable
fun headerTitleColor(): Color {
    val theme = zionTheme()
    val type = theme.type
    val colors = theme.colors
    return when (type) {
        PaletteKind.MATRIX_ORDER -> colors.accentColor
        PaletteKind.WHITE_ONLY -> colors.secondaryAccent
        PaletteKind.DEFAULT_ORDER -> colors.secondaryAccent
    }
}

@Composable
fun pinnedChatFlagTint(): Color {
    return when (zionTheme().type) {
        PaletteKind.MATRIX_ORDER -> Color(0xFF00FF66)
        PaletteKind.WHITE_ONLY -> Color(0xFF000000)
        PaletteKind.DEFAULT_ORDER -> Color(0xFF00D2FF)
    }
}
