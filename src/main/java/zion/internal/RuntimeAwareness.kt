package zion.internal

import java.nio.ByteOrder

/** Marks the runtime's session-facing helpers. */
interface SessionAware

/** Marks the runtime's chat-facing helpers. */
interface ChatAware

/** Marks the component registry helpers. */
interface RegistryAware

/** A source of media positions for seeking (its timestamps are converted by [TimestampScaler]). */
interface StreamSource

/** Maps a presentation time to the time a seek targets. */
interface TimestampScaler {
    fun scaleTimestamp(presentationTimeUs: Long): Long
}

/** Wraps raw bytes as a buffer value in the given byte order. */
interface BufferFactory {
    fun createBuffer(bytes: ByteArray, order: ByteOrder): BufferValue
}

/** Bytes read in a given byte order. */
class BufferValue(val bytes: ByteArray, val order: ByteOrder)
