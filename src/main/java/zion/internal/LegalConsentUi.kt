/*
 * Shows a checkbox beside a line of text made of a dim prefix and green, underlined link text;
 * tapping anywhere on that text opens url in an external app through an ACTION_VIEW intent.
 */
package zion.internal

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

@Composable
fun LegalConsentCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    prefix: String,
    linkText: String,
    url: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox shows only the checked value passed in, so the caller must update it from
        // onCheckedChange.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = zionColors().green,
                uncheckedColor = zionColors().dim,
                checkmarkColor = Color.Black,
            ),
        )
        val annotated = buildAnnotatedString {
            withStyle(SpanStyle(color = zionColors().dim, fontSize = 12.sp)) { append(prefix) }
            withStyle(
                SpanStyle(
                    color = zionColors().green,
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.Underline,
                )
            ) {
                // Tags only the link span with the URL, but the click handler on the whole Text
                // opens url directly, so tapping the prefix opens it too.
                pushStringAnnotation(tag = "URL", annotation = url)
                append(linkText)
                pop()
            }
        }
        Text(
            text = annotated,
            modifier = Modifier.clickable {
                // Opens the linked document in an external viewer.
                runCatching {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-Activity context,
                    // and runCatching discards failures such as no app being able to handle the
                    // URL.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            },
            fontFamily = zionFont(),
            lineHeight = 16.sp,
        )
    }
}
