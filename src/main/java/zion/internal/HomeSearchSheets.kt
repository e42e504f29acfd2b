/*
 * Three Compose bottom sheets for home search: one for chats, one for a contact code and one that
 * picks between the two. The chat sheet keeps its query in viewModel.inviteCode and filters
 * viewModel.chatList3 on each recomposition. The contact sheet keeps its own TextFieldValue and
 * forwards every edit to viewModel.onContactCodeChange. It renders feedback from the
 * ContactSessionState collected from viewModel.mediaCache. The chat and contact sheets request
 * keyboard focus once when first composed, and their dismiss wrappers reset the view-model input
 * before calling the caller's onDismiss.
 */
package zion.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bravirel.app.R
import java.util.Locale

/**
 * Builds the filtered chat list here rather than in the content composable, so the list is
 * recomputed whenever inviteCode or chatList3 change and trigger recomposition.
 */
@Composable
internal fun HomeChatSearchSheet(
    viewModel: ChatViewModel,
    onDismiss: () -> Unit,
    onChatClick: (ChatPreview) -> Unit,
) {
    val colors = zionColors()
    val focusRequester = remember { FocusRequester() }

    // The query is trimmed once here, so " ann " and "ann" filter the same way, though the text
    // field still shows the untrimmed value.
    val s = viewModel.inviteCode.value.trim()
    // A chat matches when its title (or fallback name) contains the query,
    // or when its peer key is present in statusMap.
    val filtered = if (s.isBlank()) {
        // A blank query shows every chat, copied into a new list so the content receives a plain
        // List snapshot.
        viewModel.chatList3.toList()
    } else {
        viewModel.chatList3.filter { preview ->
            val query = s.trim()
            if (query.isBlank()) {
                true
            } else {
                // A title that is null or only whitespace falls back to displayNameFor(peer); for
                // example, title "  " uses the peer's display name, while title "Anna" matches
                // query "ann" because ignoreCase is set.
                val name = preview.title?.trim()?.takeIf { !it.isBlank() }
                    ?: viewModel.displayNameFor(preview.peer)
                // The statusMap lookup normalises the peer with trim and Locale.ROOT lowercase, so
                // peer " AbC " is looked up as "abc" whatever the device locale.
                name.contains(query, ignoreCase = true) ||
                    viewModel.statusMap.containsKey(preview.peer.trim().lowercase(Locale.ROOT))
            }
        }
    }

    // Keyed on Unit, so focus is requested only when the sheet enters composition, not on every
    // keystroke.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // Clearing the query before closing means the next time the sheet opens it starts empty;
    // remember keeps one lambda instance until viewModel or onDismiss change.
    val dismiss = remember(viewModel, onDismiss) {
        {
            viewModel.onLocalChatSearchQueryChange("")
            onDismiss()
        }
    }

    // The dismiss wrapper is passed to the sheet itself, so closing it any way the sheet allows
    // also clears the query.
    ZionBottomSheet(dismiss) { chatSearchResultsContent(colors, viewModel, focusRequester, filtered, onChatClick) }
}

/**
 * Lays out the header, the query field and a result area whose content depends on the query and on
 * the filtered list.
 */
@Composable
private fun chatSearchResultsContent(
    colors: ZionColors,
    viewModel: ChatViewModel,
    focusRequester: FocusRequester,
    filtered: List<ChatPreview>,
    onChatClick: (ChatPreview) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.home_search_chats_title),
            color = colors.titleColor,
            fontSize = 18.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.home_search_chats_body),
            color = colors.bodyColor,
            fontSize = 12.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(14.dp))

        // The field reads and writes viewModel.inviteCode through onLocalChatSearchQueryChange, so
        // the view model owns the text; the Search IME action only frees focus and performs no
        // search of its own.
        OutlinedTextField(
            value = viewModel.inviteCode.value,
            onValueChange = remember(viewModel) { viewModel::onLocalChatSearchQueryChange },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 48.dp)
                .focusRequester(focusRequester),
            textStyle = TextStyle(fontSize = 14.sp, fontFamily = zionFont()),
            placeholder = { chatSearchHintContent(colors) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = remember<KeyboardActionScope.() -> Unit> { { focusRequester.freeFocus() } },
            ),
            singleLine = true,
            shape = zionShape(),
        )

        Spacer(Modifier.height(12.dp))

        // The blank check comes first, so an empty query shows the prompt, not "no results", even
        // though filtered then holds every chat.
        when {
            viewModel.inviteCode.value.isBlank() -> Text(
                text = stringResource(R.string.home_search_chats_empty_prompt),
                color = colors.hintColor,
                fontSize = 12.sp,
                fontFamily = zionFont(),
            )
            filtered.isEmpty() -> Text(
                text = stringResource(R.string.home_search_no_results),
                color = colors.hintColor,
                fontSize = 12.sp,
                fontFamily = zionFont(),
            )
            else -> LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 360.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Each row is drawn by the preview's ViewToUiHandler, which also receives the
                // click callback.
                items(filtered) { preview -> preview.ViewToUiHandler(viewModel, colors, onChatClick) }
            }
        }
    }
}

@Composable
private fun chatSearchHintContent(colors: ZionColors) {
    Text(stringResource(R.string.home_search_chats_hint), color = colors.hintColor, fontFamily = zionFont())
}

/**
 * Unlike the chat sheet, the field text lives in local state so the cursor position survives
 * recomposition; the view model only receives the plain string.
 */
@Composable
internal fun HomeContactSearchSheet(viewModel: ChatViewModel, onDismiss: () -> Unit) {
    val colors = zionColors()
    // Collecting with lifecycle awareness stops updates while the owner is below STARTED.
    val sessionStateState = viewModel.mediaCache.collectAsStateWithLifecycle()

    val focusRequester = remember { FocusRequester() }
    // The field starts as "ZN-" with TextRange(3), so the cursor sits after the prefix and typing
    // appends to it.
    val fieldState = remember { mutableStateOf(TextFieldValue("ZN-", TextRange(3))) }

    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // When the view model publishes a non-blank code that differs from the field, the field is
    // replaced and the cursor moved to the end; for example, "ZN-1234" gives TextRange(7). Blank
    // codes are ignored so the field is not wiped.
    LaunchedEffect(viewModel.codePrefix.value) {
        val code = viewModel.codePrefix.value
        if (code.isNotBlank() && code != fieldState.value.text) {
            fieldState.value = TextFieldValue(code, TextRange(code.length))
        }
    }

    // Resets the contact code in the view model before closing, so the session state does not
    // carry over to the next opening.
    val dismiss = remember(viewModel, onDismiss) {
        {
            viewModel.onContactCodeChange("")
            onDismiss()
        }
    }

    // The raw onDismiss, not the wrapper, goes to the content, so confirming a found contact
    // closes the sheet without the onContactCodeChange("") reset.
    ZionBottomSheet(dismiss) {
        contactSearchContent(colors, fieldState, focusRequester, viewModel, onDismiss, sessionStateState)
    }
}

/**
 * Shows the code field and, below it, feedback for the current ContactSessionState.
 */
@Composable
private fun contactSearchContent(
    colors: ZionColors,
    fieldState: MutableState<TextFieldValue>,
    focusRequester: FocusRequester,
    viewModel: ChatViewModel,
    onDismiss: () -> Unit,
    sessionStateState: State<ContactSessionState>,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.home_search_contact_title),
            color = colors.titleColor,
            fontSize = 18.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = stringResource(R.string.pairing_zn_prompt),
            color = colors.bodyColor,
            fontSize = 12.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(14.dp))

        OutlinedTextField(
            value = fieldState.value,
            onValueChange = remember(viewModel) {
                { value: TextFieldValue ->
                    fieldState.value = value
                    // Local state is set first so the field redraws with the new text and
                    // selection, then the text alone goes to the view model; the Number keyboard
                    // does not stop other characters arriving, for example from paste.
                    viewModel.onContactCodeChange(value.text)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 52.dp)
                .focusRequester(focusRequester),
            textStyle = TextStyle(fontSize = 16.sp, fontFamily = zionFont()),
            label = HomeSearchSingletons.pairingLabelLambda,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Search,
            ),
            keyboardActions = KeyboardActions(
                onSearch = remember<KeyboardActionScope.() -> Unit> { { focusRequester.freeFocus() } },
            ),
            singleLine = true,
            shape = zionShape(),
        )

        Spacer(Modifier.height(10.dp))
        // Feedback follows the collected state, so it updates as the view model checks the code.
        contactSessionFeedbackContent(colors, viewModel, sessionStateState, onDismiss)
    }
}

@Composable
private fun contactSessionFeedbackContent(
    colors: ZionColors,
    viewModel: ChatViewModel,
    sessionStateState: State<ContactSessionState>,
    onDismiss: () -> Unit,
) {
    // EmptyValue draws nothing, Checking shows a spinner with text, Invalid shows an error, and a
    // FoundSessionToken shows a confirm button.
    when (val s = sessionStateState.value) {
        is ContactSessionState.EmptyValue -> Unit
        is ContactSessionState.Checking -> {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.height(18.dp),
                    color = colors.accentColor,
                    strokeWidth = 2.dp,
                )
                Text(
                    stringResource(R.string.nickname_checking),
                    color = colors.bodyColor,
                    fontSize = 12.sp,
                    fontFamily = zionFont(),
                )
            }
        }
        is ContactSessionState.Invalid -> Text(
            stringResource(R.string.pairing_error_invalid),
            color = colors.error,
            fontSize = 12.sp,
            fontFamily = zionFont(),
        )
        is FoundSessionToken -> {
            Text(
                stringResource(R.string.home_search_contact_found),
                color = colors.accentColor,
                fontSize = 12.sp,
                fontFamily = zionFont(),
            )
            Spacer(Modifier.height(10.dp))
            // Keyed on s, so a newly found token gets a new lambda that opens that token's chat
            // rather than an earlier one.
            val confirm = remember(viewModel, s, onDismiss) {
                {
                    viewModel.openContactChat(s)
                    onDismiss()
                }
            }
            Button(
                onClick = confirm,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = colors.accentColor),
                content = HomeSearchSingletons.confirmPairingLambda,
            )
        }
    }
}

/**
 * A sheet with two choices; unlike the other sheets, it requests no focus and resets no view-model
 * state, and only forwards the caller's callbacks.
 */
@Composable
internal fun HomeSearchPickerSheet(
    onDismiss: () -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    val colors = zionColors()

    ZionBottomSheet(onDismiss) {
        searchPickerContent(colors, onPrimaryClick, onSecondaryClick)
    }
}

@Composable
private fun searchPickerContent(
    colors: ZionColors,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.home_search_picker_title),
            color = colors.titleColor,
            fontSize = 18.sp,
            fontFamily = zionFont(),
        )
        Text(
            text = stringResource(R.string.home_search_picker_body),
            color = colors.bodyColor,
            fontSize = 12.sp,
            lineHeight = 18.sp,
            fontFamily = zionFont(),
        )
        Spacer(Modifier.height(4.dp))
        // The filled primary button takes its label from a shared lambda in HomeSearchSingletons.
        Button(
            onClick = onPrimaryClick,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = colors.accentColor),
            content = HomeSearchSingletons.contactPickerLambda,
        )
        // The outlined secondary button builds its label here with the title colour.
        OutlinedButton(
            onClick = onSecondaryClick,
            modifier = Modifier.fillMaxWidth(),
            content = { pickerChatsLabelContent(colors) },
        )
    }
}

@Composable
private fun pickerChatsLabelContent(colors: ZionColors) {
    Text(
        stringResource(R.string.home_search_picker_chats),
        modifier = Modifier.padding(vertical = 4.dp),
        color = colors.titleColor,
        fontFamily = zionFont(),
    )
}
