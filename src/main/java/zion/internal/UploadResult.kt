package zion.internal

/** The media relay's answer to an upload: the file id, its download URL and the stored size. */
class UploadResult(val fileId: String, val url: String, val size: Int)
