/*
 * Renders the in-app user manual: an entry card that opens it, and a screen that narrows a fixed
 * article catalogue by build type and search text, groups the matches by category and shows them
 * as expandable cards. UserManualScreen holds two pieces of state, the query and the selected
 * article. The query drives the filtered list, which drives the grouping. The selection decides
 * which single card ManualArticleCard draws expanded, and typing clears it.
 */
package zion.internal

import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravirel.app.R

/**
 * GEBRAUCHSANLEITUNG — durchsuchbarer Hilfe-Katalog.
 */
@Composable
fun UserManualEntryCard(
    onClick: () -> Unit,
) {
    // Modifier order matters here: clip comes before background and clickable so both the fill and
    // the touch ripple follow the rounded corners, and padding comes last so it sits inside the
    // tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF0D1A0D))
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Text("📖", fontSize = 28.sp)
        // Weight 1f lets the text column take all width left over after the icon and the chevron,
        // which keeps the chevron pinned to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(R.string.manual_settings_title),
                color = zionColors().accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = zionFont(),
                letterSpacing = 1.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.manual_settings_subtitle),
                color = zionColors().text,
                fontSize = 10.sp,
                fontFamily = zionFont(),
                lineHeight = 14.sp,
            )
        }
        Text("›", color = zionColors().text, fontSize = 22.sp, fontFamily = zionFont())
    }
}

/**
 * Full-screen searchable manual; onBack is wired both to the swipe container and to the arrow
 * button, so either gesture leaves the screen.
 */
@Composable
fun UserManualScreen(
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    // Holds the raw text as typed; trimming and lowercasing happen only inside the filter, so the
    // field keeps showing exactly what the user entered.
    var query by remember { mutableStateOf("") }
    // At most one article is expanded at a time, and null means every card is collapsed.
    var selected by remember { mutableStateOf<ManualArticle?>(null) }

    // Plattformabhängige Artikel ausblenden, dann nach allen Suchbegriffen filtern.
    val filtered = remember(query) {
        // An article tied to a distribution channel is kept only when the matching EntitlementUtil
        // check returns true for this context; every other id passes unconditionally.
        val platformFiltered = ManualArticles.articles.filter { article ->
            when (article.id) {
                "apk_license" -> EntitlementUtil.isSideloadBuild(context)
                "play_subscription" -> EntitlementUtil.isPlayStoreBuild(context)
                else -> true
            }
        }
        val norm = query.trim().lowercase()
        // Splitting on runs of whitespace and dropping blanks turns "  Backup   sync " into
        // ["backup", "sync"]; an empty or all-space query yields no terms and returns the
        // platform-filtered list unchanged.
        val terms = norm.split(Regex("\\s+")).filter { it.isNotBlank() }
        if (terms.isEmpty()) {
            platformFiltered
        } else {
            // Title, body and optional keywords are joined with spaces, and since terms contain no
            // whitespace, a term can never match across the boundary between two fields.
            platformFiltered.filter { article ->
                val hay = buildString {
                    append(context.getString(article.titleRes)).append(' ')
                    append(context.getString(article.bodyRes))
                    // A keywordsRes of 0 marks an article without keywords, so it is skipped
                    // instead of being passed to getString.
                    if (article.keywordsRes != 0) {
                        append(' ').append(context.getString(article.keywordsRes))
                    }
                }.lowercase()
                // Every term must occur as a substring somewhere in the combined text, in any
                // order, so "sync backup" matches the same articles as "backup sync".
                terms.all { hay.contains(it) }
            }
        }
    }

    // Iterating ManualCategory.entries orders the sections by the enum, whatever the catalogue
    // order, and categories with no remaining article are dropped so no empty header is shown.
    val grouped = remember(filtered) {
        ManualCategory.entries.mapNotNull { cat ->
            val inCat = filtered.filter { it.category == cat }
            if (inCat.isEmpty()) null else CategoryGroup(cat, inCat)
        }
    }
    // Uses the same blank test as the term split: while searching, section headers are hidden and
    // each card carries its own category label instead.
    val searching = query.isNotBlank()

    SwipeBackContainer(onBack = onBack) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .clickable(onClick = onBack)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "←",
                        color = zionColors().muted,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = zionFont(),
                    )
                }
                Text(
                    stringResource(R.string.manual_screen_title),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontFamily = zionFont(),
                    letterSpacing = 2.sp,
                )
            }

            Spacer(Modifier.height(16.dp))

            // Every edit also clears the selection, so an article that the new query filters out
            // cannot stay selected while invisible.
            OutlinedTextField(
                value = query,
                onValueChange = {
                    query = it
                    selected = null
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(stringResource(R.string.manual_search_hint), fontFamily = zionFont())
                },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = zionColors().accent,
                    unfocusedTextColor = Color(0xFFE2E8F0),
                    cursorColor = zionColors().accent,
                    focusedBorderColor = zionColors().accent,
                    unfocusedBorderColor = zionColors().text,
                ),
            )

            Spacer(Modifier.height(16.dp))

            // filtered and grouped contain the same articles, so an empty filtered list means
            // there is nothing to group and the no-results text replaces the list.
            if (filtered.isEmpty()) {
                Text(
                    stringResource(R.string.manual_no_results),
                    modifier = Modifier.padding(top = 24.dp),
                    color = zionColors().text,
                    fontSize = 12.sp,
                    fontFamily = zionFont(),
                )
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    grouped.forEach { group ->
                        if (!searching) {
                            // The h_ prefix keeps header keys apart from article ids within the
                            // same LazyColumn, where every key must be unique.
                            item(key = "h_${(group.first as ManualCategory).name}") {
                                Text(
                                    stringResource((group.first as ManualCategory).titleRes),
                                    modifier = Modifier.padding(top = 8.dp, bottom = 4.dp),
                                    color = zionColors().muted,
                                    fontSize = 10.sp,
                                    fontFamily = zionFont(),
                                    letterSpacing = 2.sp,
                                )
                            }
                        }
                        // Article ids serve as item keys, so they must be unique across all
                        // categories; the expanded state is also matched by id rather than by
                        // instance.
                        @Suppress("UNCHECKED_CAST") items(group.second as List<ManualArticle>, key = { it.id }) { article ->
                            val isOn = selected?.id == article.id
                            // Tapping the expanded card collapses it; tapping any other card moves
                            // the single selection there.
                            ManualArticleCard(
                                article = article,
                                categoryLabel = if (searching) stringResource((group.first as ManualCategory).titleRes) else null,
                                expanded = isOn,
                                onClick = {
                                    selected = if (isOn) null else article
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ManualArticleCard(
    article: ManualArticle,
    categoryLabel: String?,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    // animateContentSize sits before padding so the height change from expanding or collapsing is
    // animated for the whole card, padding included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF121812))
            .clickable(onClick = onClick)
            .animateContentSize()
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        if (categoryLabel != null) {
            Text(
                categoryLabel,
                color = zionColors().text,
                fontSize = 9.sp,
                fontFamily = zionFont(),
                letterSpacing = 1.sp,
            )
            Spacer(Modifier.height(4.dp))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                stringResource(article.titleRes),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = zionFont(),
            )
            Text(
                if (expanded) "▾" else "▸",
                color = zionColors().accent,
                fontSize = 14.sp,
                fontFamily = zionFont(),
            )
        }
        // The body string is resolved and composed only while expanded, so collapsed cards carry
        // just the title row and optional label.
        if (expanded) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 10.dp),
                color = zionColors().text.copy(alpha = 0.2f),
            )
            Text(
                stringResource(article.bodyRes),
                color = zionColors().text,
                fontSize = 11.sp,
                fontFamily = zionFont(),
                lineHeight = 17.sp,
            )
        }
    }
}
