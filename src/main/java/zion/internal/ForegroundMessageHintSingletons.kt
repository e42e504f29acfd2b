/*
 * Keeps two composable lambdas as object-level values: one draws the hint text centered in small
 * green monospace, and the other wraps it in a rounded, lightly tinted green card that fills the
 * width. The card lambda runs in AnimatedVisibilityScope, so it fits as AnimatedVisibility
 * content.
 */
package zion.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravirel.app.R

// Composable parts of the in-app hint shown when a new message arrives in the foreground.
object ForegroundMessageHintSingletons {

    /**
     * The 9dp vertical and 14dp horizontal padding sit inside the card, around the text.
     */
    val hintLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.foreground_new_message_hint),
            color = zionColors().green,
            fontFamily = MatrixColors.mono,
            fontSize = 12.sp,
            lineHeight = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 9.dp),
        )
    }

    /**
     * The background is the text's own green at 0.14 alpha, and the 28dp horizontal padding insets
     * the full-width card from both sides.
     */
    val surfaceLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = zionColors().green.copy(alpha = 0.14f),
            shadowElevation = 0.dp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp),
            content = hintLambda,
        )
    }
}
