package zion.internal

/** An immutable block of bytes; [utf8] caches its text once known. */
class ByteBlock(val data: ByteArray) {
    @JvmField
    var utf8: String? = null

    fun utf8(): String = utf8 ?: String(data, Charsets.UTF_8).also { utf8 = it }

    fun toByteArray(): ByteArray = data.copyOf()

    val size: Int
        get() = data.size
}
