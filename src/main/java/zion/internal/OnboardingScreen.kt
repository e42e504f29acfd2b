/*
 * Shows a paged intro carousel of the slides in IntroSlides.all, with a row of page dots, a main
 * button and a skip action. The pager state drives the whole screen: its currentPage picks the
 * widened dot, the main button's label and whether skip is shown. Until the last page, the main
 * button scrolls one page forward in a coroutine. On the last page, the main button calls
 * completeOnboarding on the view model, and the skip button calls it from any earlier page.
 */
package zion.internal

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

import com.bravirel.app.R

@Composable
fun OnboardingScreen(viewModel: ChatViewModel) {
    val slides = IntroSlides.all
    val scope = rememberCoroutineScope()
    // The page count is given as a lambda reading slides.size, so the pager asks for it when it
    // needs it.
    val pagerState = rememberPagerState(pageCount = { slides.size })
    // This is recomputed on each recomposition as currentPage changes. With three slides,
    // lastIndex is 2, so it is true only on the third page.
    val isLastPage = pagerState.currentPage == slides.lastIndex

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(zionColors().bg.copy(alpha = 0.97f))
            .padding(horizontal = 24.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.onboarding_header),
            color = zionColors().green,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = MatrixColors.mono,
            letterSpacing = 4.sp,
        )

        Spacer(Modifier.height(20.dp))

        // weight(1f) gives the pager all the height left after the header, dots and buttons, so
        // the slides grow or shrink with the screen.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) { page ->
            ZionIntroSlideContent(slide = slides[page])
        }

        Spacer(Modifier.height(20.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            repeat(slides.size) { index ->
                val selected = pagerState.currentPage == index
                // The width animates between 8 dp and 24 dp whenever the selection changes, so the
                // current page's dot stretches into a pill while the others shrink back.
                val width by animateDpAsState(
                    targetValue = if (selected) 24.dp else 8.dp,
                    label = "dot",
                )
                Box(
                    modifier = Modifier
                        .height(8.dp)
                        .width(width)
                        .clip(CircleShape)
                        .background(
                            if (selected) zionColors().green else zionColors().dim,
                        ),
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        Button(
            onClick = {
                if (!isLastPage) {
                    // animateScrollToPage suspends, so it must run in a coroutine. This scope is
                    // tied to the composition, and the scroll is cancelled if the screen leaves
                    // it.
                    scope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) }
                } else {
                    // On the last page, finishing onboarding is left entirely to the view model.
                    viewModel.completeOnboarding()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = zionColors().green,
                contentColor = Color.Black,
            ),
        ) {
            Text(
                text = if (isLastPage) stringResource(R.string.button_start) else stringResource(R.string.button_next),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MatrixColors.mono,
                letterSpacing = 1.sp,
            )
        }

        Spacer(Modifier.height(10.dp))

        if (!isLastPage) {
            TextButton(onClick = { viewModel.completeOnboarding() }) {
                Text(
                    text = stringResource(R.string.button_skip),
                    color = zionColors().dim,
                    fontSize = 11.sp,
                    fontFamily = MatrixColors.mono,
                    fontWeight = FontWeight.Bold,
                )
            }
        } else {
            // On the last page, this spacer takes the place of the skip button, so the column
            // keeps roughly its height.
            Spacer(Modifier.height(36.dp))
        }
    }
}
