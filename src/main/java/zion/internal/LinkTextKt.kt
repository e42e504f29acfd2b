/*
 * Renders message text in a monospace style and can turn URLs into underlined, tappable spans. It
 * also provides the warning sheet shown before opening an external link. LinkifiedMessageText
 * scans the text with urlPattern and builds an AnnotatedString with one "URL" annotation per
 * match. A tap is resolved by finding the annotation at the tapped offset and passing its href to
 * onLinkClick. An optional long-press handler is attached through a separate combinedClickable
 * modifier.
 */
package zion.internal

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

private val urlPattern = Regex("""(?i)\b((?:https?://|www\.)[^\s<>"'{}|\\^`\[\]]+)""")

@Composable
internal fun ExternalLinkWarningDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    ZionConfirmSheet(
        onDismiss = onDismiss,
        title = stringResource(com.bravirel.app.R.string.dialog_external_link_title),
        message = stringResource(com.bravirel.app.R.string.dialog_external_link_body),
        confirmText = stringResource(com.bravirel.app.R.string.dialog_external_link_confirm),
        onConfirm = onConfirm,
        titleColor = Color(0xFFFFB74D),
        confirmColor = Color(0xFFFFB74D),
    )
}

@Composable
internal fun LinkifiedMessageText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    plainText: Boolean = true,
    onLongClick: (() -> Unit)? = null,
    onLinkClick: ((String) -> Unit)? = null,
) {
    val linkColor = zionColors().link
    val baseStyle = TextStyle(
        color = color,
        fontSize = 14.sp,
        fontFamily = MatrixColors.mono,
        lineHeight = 19.sp,
    )
    // With plainText, the default, no scanning or link handling happens, so onLinkClick is never
    // called.
    if (plainText) {
        Text(
            text = text,
            style = baseStyle,
            modifier = modifier,
        )
        return
    }

    // Keyed on text, color and linkColor, so the regex scan reruns only when one of these changes.
    val annotated = remember(text, color, linkColor) {
        val matches = urlPattern.findAll(text).toList()
        if (matches.isEmpty()) {
            AnnotatedString(text)
        } else {
            buildAnnotatedString {
                var cursor = 0
                matches.forEach { match ->
                    if (match.range.first > cursor) {
                        append(text.substring(cursor, match.range.first))
                    }
                    val raw = match.value
                    val trimmed = raw.trimEnd('.', ',', ';', ':', ')', ']', '}', '!', '?')
                    val href = when {
                        trimmed.startsWith("http://", ignoreCase = true) ||
                            trimmed.startsWith("https://", ignoreCase = true) ->
                            trimmed
                        trimmed.startsWith("www.", ignoreCase = true) ->
                            "https://$trimmed"
                        else -> "https://$trimmed"
                    }
                    // The annotation and style are pushed before the raw match and popped after
                    // it, so both cover exactly that span. The cursor then moves past the match's
                    // last index.
                    pushStringAnnotation(tag = "URL", annotation = href)
                    pushStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline))
                    append(raw)
                    pop()
                    pop()
                    cursor = match.range.last + 1
                }
                // Appends any text after the final match.
                if (cursor < text.length) {
                    append(text.substring(cursor))
                }
            }
        }
    }

    val interaction = remember(text) { MutableInteractionSource() }
    val measuredModifier = if (onLongClick != null) {
        modifier.then(
            Modifier.combinedClickable(
                interactionSource = interaction,
                indication = null,
                onClick = {},
                onLongClick = onLongClick,
            ),
        )
    } else {
        modifier
    }

    ClickableText(
        text = annotated,
        style = baseStyle,
        modifier = measuredModifier,
        onClick = { offset ->
            annotated.getStringAnnotations(tag = "URL", start = offset, end = offset)
                .firstOrNull()
                ?.let { ann -> onLinkClick?.invoke(ann.item) }
        },
    )
}
