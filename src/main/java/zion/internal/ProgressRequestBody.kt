package zion.internal

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/** A request body of [data] that tells [listener] the percentage written as it goes out, in 8 KiB steps. */
class ProgressRequestBody(private val data: ByteArray, private val type: MediaType?, private val listener: ProgressListener) : RequestBody() {
    override fun contentType(): MediaType? = type

    override fun contentLength(): Long = data.size.toLong()

    override fun writeTo(sink: BufferedSink) {
        var written = 0
        while (written < data.size) {
            val count = minOf(8192, data.size - written)
            sink.write(data, written, count)
            written += count
            listener.invoke((written * 100L / data.size).toInt())
        }
    }
}
