package zion.internal

import androidx.annotation.StringRes

/** The string resources one theme uses for its search, chat input, header, settings and back labels. */
data class ChatStringIds(
    @StringRes val searchPlaceholder: Int,
    @StringRes val chatInputPlaceholder: Int,
    @StringRes val chatInputLockedPlaceholder: Int,
    @StringRes val chatHeaderTitle: Int,
    @StringRes val settingsLabel: Int,
    @StringRes val navBackLabel: Int,
)
