package zion.internal

import android.content.Context
import com.bravirel.app.R

/** The failure's own message for the user, or the generic download failure when it has none. */
fun Throwable.toUserFacingMessage(context: Context): String =
    message?.takeIf { it.isNotBlank() } ?: context.getString(R.string.update_error_download_failed)
