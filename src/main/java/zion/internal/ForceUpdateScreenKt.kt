/*
 * Renders a full-screen, blocking update prompt in Jetpack Compose whose text, button, progress
 * bar and notices depend on which UiState subtype it is given. ForceUpdateScreen takes the version
 * and changelog from UpdateInfo, DownloadingState or ErrorState, passes a non-blank changelog to
 * the private collapsible panel, and forwards button presses to the caller's onUpdateClick. Back
 * presses are consumed. The content column is stacked above the MatrixRainCanvas through zIndex.
 * Apart from the panel's expanded flag and the scroll positions, the screen keeps no state, so the
 * caller drives every change by passing a new uiState.
 */
package zion.internal

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.bravirel.app.R

/**
 * Collapsible changelog block: tapping the header row toggles an animated, fixed-height scrolling
 * area that shows the full changelog text.
 */
@Composable
private fun ForceUpdateChangelogPanel(changelog: String) {
    // Keyed on changelog, so new changelog text recomposes with the panel collapsed again. The
    // same text carried from UpdateInfo into DownloadingState keeps the panel's current open or
    // closed state.
    var expanded by remember(changelog) { mutableStateOf(false) }
    // Remembered outside AnimatedVisibility because the inner Column leaves composition when
    // collapsed. This lets the scroll offset survive a collapse and re-expand.
    val scrollState = rememberScrollState()

    Column(
        Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.04f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole header row is the tap target, not just the labels.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.force_update_changelog_title),
                color = Color(0xFF00FF41),
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp
            )
            // Right-hand hint switches between the collapse and expand strings to match the
            // current state.
            Text(
                text = if (expanded) stringResource(R.string.force_update_changelog_collapse) else stringResource(R.string.force_update_changelog_expand),
                color = Color.White.copy(alpha = 0.55f),
                fontSize = 10.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.sp
            )
        }

        // Expands and shrinks vertically, so the content below slides instead of jumping.
        AnimatedVisibility(
            visible = expanded,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The fixed 220dp height is required because this scrolling column sits inside the
            // screen's own verticalScroll. A nested vertical scroller given an unbounded height
            // throws at measure time. Text longer than the panel scrolls inside it, and short text
            // leaves blank space below.
            Column(
                Modifier
                    .fillMaxWidth()
                    .height(220.dp)
                    .verticalScroll(scrollState)
                    .padding(top = 8.dp, bottom = 4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = changelog,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.65f),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Maps uiState to content. UpdateInfo shows the update button. UnknownSourcesState shows its
 * message in red with a retry button. DownloadingState shows a progress bar. ErrorState shows the
 * installing line. Any other subtype shows only the title, subtitle and footer.
 */
@Composable
fun ForceUpdateScreen(
    uiState: UiState,
    onUpdateClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Back navigation is swallowed while the update is mandatory
    BackHandler { }

    // Only UpdateInfo counts as an update here. UnknownSourcesState is checked separately further
    // down.
    val isUpdate = uiState is UpdateInfo
    // States without a version, including UnknownSourcesState, fall back to an empty string, and
    // the blank check below then hides the version line.
    val version = when (uiState) {
        is UpdateInfo -> uiState.version
        is DownloadingState -> uiState.version
        is ErrorState -> uiState.version
        else -> ""
    }
    // The same fallback applies to the changelog, so the panel is left out of composition for
    // those states.
    val changelog = when (uiState) {
        is UpdateInfo -> uiState.changelog
        is DownloadingState -> uiState.changelog
        is ErrorState -> uiState.changelog
        else -> ""
    }
    // True while the app is downloading or in ErrorState, which selects the automatic-update
    // subtitle.
    val isAuto = uiState is DownloadingState || uiState is ErrorState

    // Opaque black base. The canvas and content are layered on it and centered.
    Box(modifier = modifier.background(Color(0xFF000000)).fillMaxSize(), contentAlignment = Alignment.Center) {

        // Matrix rain background
        MatrixRainCanvas(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(0f),
            color = Color(0xFF00FF41)
        )

        // ✅ SCROLLABLE CONTENT WITH BACKGROUND
        Column(
            Modifier
                .zIndex(2f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .background(Color(0xCC000000))
                .padding(horizontal = 32.dp, vertical = 48.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.force_update_title),
                color = Color(0xFF00FF41),
                fontSize = 48.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 12.sp
            )

            Text(
                text = if (isAuto) stringResource(R.string.force_update_subtitle_auto) else stringResource(R.string.force_update_subtitle),
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 4.sp
            )

            // isBlank also hides whitespace-only versions, not just empty ones.
            if (!version.isBlank()) {
                Text(text = stringResource(R.string.force_update_version, version), color = Color(0xFF00FF41), fontSize = 16.sp, fontFamily = FontFamily.Monospace)
            }

            if (!changelog.isBlank()) {
                ForceUpdateChangelogPanel(changelog = changelog)
            }

            Spacer(Modifier.height(16.dp))

            // Both the update and retry cases call the same onUpdateClick, so the caller must
            // decide what to do based on the state it passed in.
            if (isUpdate || uiState is UnknownSourcesState) {
                if (uiState is UnknownSourcesState) {
                    // Shown above the button, which is relabelled as retry in this state.
                    Text(
                        text = uiState.message,
                        color = Color(0xFFEF5350),
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Monospace,
                        textAlign = TextAlign.Center
                    )
                }
                Button(
                    onClick = onUpdateClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color(0xFF00FF41)
                    ),
                    border = BorderStroke(1.dp, Color(0xFF00FF41))
                ) {
                    val buttonLabel = if (uiState is UnknownSourcesState) stringResource(R.string.button_retry) else stringResource(R.string.button_update)
                    Text(text = buttonLabel, fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace, letterSpacing = 6.sp)
                }
            }

            // No button is shown while downloading, so the user can only watch progress.
            if (uiState is DownloadingState) {
                // progress is treated as a percentage, for example 45 becomes 0.45f. The result is
                // converted to Float for the indicator whatever numeric type the division yields.
                val progressFloat = (uiState.progress / 100f).toFloat()
                Column(
                    Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The lambda form lets the indicator read the value when it draws.
                    LinearProgressIndicator(
                        progress = { progressFloat },
                        modifier = Modifier.fillMaxWidth(),
                        color = Color(0xFF00FF41),
                        trackColor = Color(0xFF00FF41).copy(alpha = 0.2f)
                    )
                    // Shows the raw progress value formatted into the string resource, next to the
                    // bar.
                    Text(text = stringResource(R.string.force_update_download_progress, uiState.progress), color = Color(0xFF00FF41), fontSize = 11.sp, fontFamily = FontFamily.Monospace, letterSpacing = 2.sp)
                }
            }

            // ErrorState shows the installing string and no button.
            if (uiState is ErrorState) {
                Text(
                    text = stringResource(R.string.force_update_installing),
                    color = Color(0xFF00FF41),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 3.sp
                )
            }

            Spacer(Modifier.height(8.dp))

            // Shown in every state at 15% opacity as a footer below all other content.
            Text(
                text = stringResource(R.string.force_update_do_not_close),
                color = Color.White.copy(alpha = 0.15f),
                fontSize = 9.sp,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp
            )
        }
    }
}
