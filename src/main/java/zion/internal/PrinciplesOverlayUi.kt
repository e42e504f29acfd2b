/*
 * Shows a full-screen, swipeable run of intro slides with a header, page-indicator dots and one
 * button. The pager state drives all of it: its current page picks the widened dot, the button
 * label and what a press does. On any slide but the last, a press animates to the next page in a
 * remembered coroutine scope. On the last slide it calls onFinish, so leaving the overlay is up to
 * the caller.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R
import kotlinx.coroutines.launch

object PrinciplesOverlayUi {
    /**
     * Fixed colours used for the backdrop, for the selected dot and button, and for the header and
     * unselected dots.
     */
    val backgroundColor: Color = Color(0xFF020F02)
    val accentColor: Color = Color(0xFF00FF41)
    val secondaryColor: Color = Color(0xFF4A7A4A)

    @Composable
    fun PrinciplesOverlay(onFinish: () -> Unit) {
        val slideMessages = IntroSlides.all
        // The page count is passed as a lambda, so the pager reads slideMessages.size when it
        // needs it; with three slides, pages run 0 to 2.
        val state = rememberPagerState(pageCount = { slideMessages.size })
        val scope = rememberCoroutineScope()

        // Recomputed on every recomposition, so the button label and its click action follow the
        // page the pager reports; with three slides this is true only on page 2.
        val currentIsLastPage = state.currentPage == slideMessages.lastIndex

        Column(
            Modifier.fillMaxSize().background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.principles_header),
                color = secondaryColor,
                fontSize = 10.sp,
                fontFamily = MatrixColors.mono,
                letterSpacing = 3.sp,
            )

            // weight(1f) gives the pager all the height left after the header, dots, button and
            // spacers.
            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxWidth().weight(1f),
            ) { pageIndex ->
                ZionIntroSlideContent(
                    slideMessages[pageIndex],
                    Modifier.padding(horizontal = 12.dp),
                )
            }

            Row(
                Modifier.padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // One dot per slide. The current dot animates its width to 20dp and takes the
                // accent colour, and the others return to 6dp.
                for (i in 0 until slideMessages.size) {
                    val isSelected = state.currentPage == i
                    Box(
                        Modifier
                            .height(6.dp)
                            .width(
                                animateDpAsState(
                                    if (isSelected) 20.dp else 6.dp,
                                    label = "dot",
                                ).value
                            )
                            .clip(CircleShape)
                            .background(if (isSelected) accentColor else secondaryColor)
                    )
                }
            }

            Button(
                onClick = {
                    // On the last slide finish, otherwise move to the next slide
                    if (currentIsLastPage) {
                        onFinish()
                    } else {
                        // The scroll is a suspend call, so it runs in the composition's scope;
                        // page currentPage + 1 always exists here because this branch is skipped
                        // on the last page.
                        scope.launch { state.animateScrollToPage(state.currentPage + 1) }
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 28.dp).height(50.dp),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor, contentColor = Color.Black),
            ) {
                // The label follows the same check as the click handler, so "continue" shows
                // exactly when a press will call onFinish.
                Text(
                    text = if (currentIsLastPage) {
                        stringResource(R.string.button_principles_continue)
                    } else {
                        stringResource(R.string.button_next)
                    },
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = MatrixColors.mono,
                    letterSpacing = 2.sp,
                )
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}
