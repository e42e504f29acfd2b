package zion.internal

/** Encrypted media uploaded to the relay: its file id and download URL, and the AES-GCM key and IV (Base64) that open it. */
class ShareResult(val fileId: String, val url: String, val mimeType: String?, val keyB64: String, val ivB64: String)
