/*
 * Renders one intro slide as a vertically centered column: a row of badge boxes from the slide's
 * emoji and optional secondary label, then a title, a bold body and a supporting line. Every shown
 * text comes from a string resource id on the slide, and an id of 0 marks an optional one as
 * unset. ZionIntroSlideContent is the entry point and calls the private row helper first.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun IntroSlideEmojiRow(slide: IntroSlide) {
    // A null colorValue gives a null tint, which falls back to Color.Unspecified below so the
    // badges keep the default text color.
    val tint = slide.colorValue?.let(::Color)
    val badges = buildList {
        add(stringResource(slide.emojiRes))
        // An id of 0 means no secondary label, so the row then holds one badge instead of two.
        if (slide.secondaryLabelRes != 0) add(stringResource(slide.secondaryLabelRes))
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each badge gets the same dark rounded box; the badges are spaced 12dp apart and centered
        // as a group.
        for (badge in badges) {
            Box(
                modifier = Modifier
                    .background(Color(0xFF1A3320), RoundedCornerShape(16.dp))
                    .padding(horizontal = 18.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = badge,
                    color = tint ?: Color.Unspecified,
                    fontSize = 48.sp,
                )
            }
        }
    }
}

@Composable
fun ZionIntroSlideContent(slide: IntroSlide, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so fillMaxSize and the 8dp padding are applied after
    // anything it adds.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(8.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IntroSlideEmojiRow(slide)
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(slide.titleRes),
            color = zionColors().greenDim,
            fontSize = 11.sp,
            fontFamily = MatrixColors.mono,
            letterSpacing = 3.sp,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(slide.bodyRes),
            color = zionColors().white,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp,
        )
        Spacer(modifier = Modifier.height(14.dp))
        // When fallbackTextRes is 0, fallbackRes is used, so fallbackRes must then hold a valid
        // string id.
        Text(
            // The alternate text, when set, replaces the default one.
            text = stringResource(
                if (slide.fallbackTextRes != 0) slide.fallbackTextRes else slide.fallbackRes,
            ),
            color = Color(0xFFCCCCCC),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 23.sp,
        )
    }
}
