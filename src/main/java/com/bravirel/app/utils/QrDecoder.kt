package com.bravirel.app.utils

import android.content.Context
import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import zion.internal.ZionTaskContinuation

/** Reads the QR code in a picked image. */
object QrDecoder {
    /**
     * The text of the first QR code in the image at [uri] (trimmed), or null when the image cannot be
     * read or holds none: ZionTaskContinuation kind 1 run to its end (it never suspends). Blocking.
     */
    fun decode(context: Context, uri: Uri): String? =
        ZionTaskContinuation(context, uri, null, 1).invoke(null, Continuation<Any?>(EmptyCoroutineContext) {}) as String?
}
