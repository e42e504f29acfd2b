package zion.internal

/** One chat's hit in the chats search: the newest of its messages that holds the query. */
data class SearchHit(val label: String)
