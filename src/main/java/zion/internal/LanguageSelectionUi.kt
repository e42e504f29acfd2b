/*
 * Renders a full-screen language picker in Compose: a two-column grid of cards built from
 * LanguageCatalog.languages, framed by an optional back link, a title and subtitle, an optional
 * confirm button and an optional update-check link. LanguageSelectionScreen keeps a local copy of
 * the selected code so that a tapped card highlights at once, and it passes every tap on to
 * onSelect. LanguageOptionCard holds no state; it draws one option from the selected flag it is
 * given and reports taps through onClick.
 */
package zion.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

@Composable
private fun LanguageOptionCard(
    option: LanguageOption,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The selected state drives the border colour, the background, the name's colour and weight,
    // and the check mark below, so all of them change together.
    val border = if (selected) zionColors().green else zionColors().dim.copy(alpha = 0.5f)
    val background = if (selected) Color(0xFF0D2A0D) else Color(0xFF0A140A)

    // The clickable modifier comes before the padding, so the whole card, padding included,
    // responds to a tap, and the border and background are drawn around the padded content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, border, RoundedCornerShape(10.dp))
            .background(background, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(text = option.flag, fontSize = 22.sp)
            // A weight of 1f lets the name column take all the width the flag and check mark
            // leave, which pushes the check mark to the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = option.name,
                    color = if (selected) zionColors().green else zionColors().white,
                    fontSize = 14.sp,
                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                )
            }
            // Only the selected card gets the check mark, so unselected cards show nothing in that
            // slot.
            if (selected) {
                Text(
                    text = stringResource(R.string.theme_selected_check),
                    modifier = Modifier.size(18.dp),
                    color = zionColors().green,
                    fontSize = 14.sp,
                )
            }
        }
    }
}

@Composable
fun LanguageSelectionScreen(
    selected: String,
    showConfirm: Boolean,
    onSelect: (String) -> Unit,
    onConfirm: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    onCheckForUpdates: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The state is keyed on selected, so a new value from the caller resets it, while taps change
    // it without waiting for the caller. For example, with selected "en", a tap on "fr" highlights
    // "fr" at once; if the caller then passes "fr", the state is rebuilt with "fr".
    var localSelected by remember(selected) { mutableStateOf(selected) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(zionColors().bg.copy(alpha = 0.98f))
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back row and its spacer sit in the same branch, so the title moves to the top with
        // no gap when onBack is null.
        if (onBack != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.settings_title_back),
                    color = zionColors().greenDim,
                    fontFamily = MatrixColors.mono,
                    fontSize = 11.sp,
                    modifier = Modifier
                        .clickable { onBack() }
                        .padding(4.dp)
                )
            }
            Spacer(Modifier.height(8.dp))
        }
        Text(
            text = stringResource(R.string.language_selection_title),
            color = zionColors().green,
            fontFamily = MatrixColors.mono,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.language_selection_subtitle),
            color = Color(0xFFCCCCCC),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )
        Spacer(Modifier.height(20.dp))

        // The weight gives the grid only the height left after the header and the buttons below,
        // so the grid scrolls while the confirm and update buttons stay in view.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            contentPadding = PaddingValues(bottom = 12.dp),
        ) {
            // Items are keyed by code, so each code in the catalog must be unique; Compose rejects
            // duplicate keys in a lazy grid. A tap sets the local selection first and then calls
            // onSelect with the same code.
            items(LanguageCatalog.languages, key = { it.code }) { option ->
                LanguageOptionCard(
                    option = option,
                    selected = localSelected == option.code,
                    onClick = {
                        localSelected = option.code
                        onSelect(option.code)
                    },
                )
            }
        }

        // The button needs both showConfirm and a non-null onConfirm. onConfirm gets no argument,
        // so the caller must track the chosen code from its onSelect calls.
        if (showConfirm && onConfirm != null) {
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = zionColors().green,
                    contentColor = Color.Black
                ),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.onboarding_continue),
                    fontWeight = FontWeight.Bold,
                    fontFamily = MatrixColors.mono,
                    fontSize = 13.sp,
                    letterSpacing = 2.sp,
                )
            }
        }
        // The manual update check, shown only when a callback exists.
        if (onCheckForUpdates != null) {
            // The button fills the row's width, so the whole row, not just the text, accepts the
            // tap.
            TextButton(onClick = onCheckForUpdates, modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(R.string.settings_row_check_updates),
                    color = zionColors().greenDim,
                    fontFamily = MatrixColors.mono,
                    fontSize = 11.sp,
                )
            }
        }
    }
}
