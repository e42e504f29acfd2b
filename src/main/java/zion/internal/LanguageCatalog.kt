package zion.internal

/** The UI languages offered by the language picker, each code once. */
object LanguageCatalog {
    @JvmField
    val languages: List<LanguageOption> = listOf(
        LanguageOption("en", "English", "\uD83C\uDDEC\uD83C\uDDE7"),
        LanguageOption("it", "Italiano", "\uD83C\uDDEE\uD83C\uDDF9"),
        LanguageOption("es", "Español", "\uD83C\uDDEA\uD83C\uDDF8"),
        LanguageOption("pt", "Português", "\uD83C\uDDF5\uD83C\uDDF9"),
        LanguageOption("fr", "Français", "\uD83C\uDDEB\uD83C\uDDF7"),
        LanguageOption("de", "Deutsch", "\uD83C\uDDE9\uD83C\uDDEA"),
    )
}
