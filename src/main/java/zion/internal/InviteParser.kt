package zion.internal

/** Finds a protocol frame ("ZION::...") inside a longer text, such as one behind a label. */
class InviteParser {
    data class Result(val code: String?)

    fun parse(text: String): Result {
        val start = text.indexOf("ZION::")
        return Result(if (start >= 0) text.substring(start) else null)
    }

    companion object {
        @JvmField val instance = InviteParser()
    }
}
