package zion.internal

import android.net.Uri
import java.io.File

/** Media prepared for sending: where it is, its MIME type, its bytes (null for videos sent by URI), its name and kind. */
data class MediaData(val uri: Uri, val mime: String, val bytes: ByteArray?, val name: String?, val kind: String)

/** A video file made readable for sending; [copied] tells it is a cache copy to delete afterwards. */
data class CachedMediaFile(val file: File, val copied: Boolean)
