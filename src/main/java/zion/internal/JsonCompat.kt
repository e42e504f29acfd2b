package zion.internal

import org.json.JSONObject

/** JSON reads that treat null and missing alike. */
object JsonCompat {
    /** The string at [key], or [default] when it is missing, null or not text. */
    @JvmStatic
    fun getString(key: String, json: JSONObject, default: String): String {
        if (!json.has(key) || json.isNull(key)) return default
        return json.opt(key) as? String ?: default
    }
}

/** Bounds checks for byte ranges. */
object RangeChecks {
    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, count: Long) {
        if (offset or count < 0 || offset > size || size - offset < count) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$count")
        }
    }
}
