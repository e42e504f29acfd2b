package zion.internal

/** One selectable UI language: its code, its own name and a flag emoji. */
data class LanguageOption(val code: String, val name: String, val flag: String)
