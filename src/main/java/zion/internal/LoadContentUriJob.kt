/*
 * Resolves a content URI through BackupCoroutine on the IO dispatcher, then writes the outcome
 * into Compose state owned by the caller. On success the name, type and size are published, and
 * the error, text and progress are reset. On a null result the user gets a status message and a
 * toast instead.
 */
package zion.internal

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadContentUriJob(
    private val context: Context,
    private val viewModel: ChatViewModel,
    private val uri: Uri,
    private val displayName: String,
    private val mimeType: String,
    private val nameState: MutableState<String?>,
    private val mimeTypeState: MutableState<String?>,
    private val sizeState: MutableState<Long?>,
    private val errorMessageState: MutableState<String?>,
    private val hasErrorState: MutableState<Boolean>,
    private val isReadyState: MutableState<Boolean>,
    private val textState: MutableState<String>,
    private val progressState: MutableState<Int>,
    private val isLoadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        try {
            val materialized = withContext(Dispatchers.IO) { 
                BackupCoroutine(context, uri, displayName, mimeType).invoke() 
            }
            // Null means the URI could not be resolved; no attachment state is touched, so earlier
            // values stay as they were.
            if (materialized == null) {
                val message = ClientSupport.getVideoCompressionMessage(context, "content_uri_materialize_failed")
                viewModel.setStatusMessage(message)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            } else {
                nameState.value = materialized.name
                mimeTypeState.value = materialized.mimeType
                sizeState.value = materialized.size
                errorMessageState.value = null
                hasErrorState.value = false
                isReadyState.value = true
                textState.value = ""
                progressState.value = 0
            }
        } finally {
            // Runs on every exit, including exceptions from the IO work, which still propagate
            // after the flag drops.
            isLoadingState.value = false
        }
    }
}
