package zion.internal

/** One finished voice capture: the encoded audio bytes and how long the recording ran, in milliseconds. */
class AudioRecording(val bytes: ByteArray, val durationMs: Long)
