package zion.internal

import com.bravirel.core.ZionServer
import java.net.URLEncoder

/** Búsqueda de usuarios (autenticada con sessionToken). Lista vacía si falla. */
internal suspend fun ZionApiClient.SearchUsersCoroutine(
    query: String,
    sessionToken: String,
): List<ZionApiClient.UserSearchResult> {
    return try {
        // La consulta se normaliza a minúsculas antes de enviarla.
        val encoded = URLEncoder.encode(query.trim().lowercase(), "UTF-8")
        val response = client.newCall(
            newRequestBuilder("${ZionServer.USERS_SEARCH}?q=$encoded", sessionToken)
                .get().build()
        ).execute()
        // A non-2xx status gives an empty list, the same as any thrown error, so no matches and
        // failure look alike.
        if (!response.isSuccessful) { response.close(); return emptyList() }
        parseUsersOf(response.body?.string().orEmpty())
    } catch (_: Exception) {
        emptyList()
    }
}
