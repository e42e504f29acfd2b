package zion.internal

import android.net.Uri

/** Where saved media went (null when nothing was saved) and the MIME type it was saved under. */
class SaveResult(val uri: Uri?, val mimeType: String)
