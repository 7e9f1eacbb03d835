package app.player2

/**
 * Turns one of a product's languages into the text shown in the audiobook details. The product
 * data carries the languages as display text already, so each entry is shown as it is (the same as
 * the title details screen does).
 */
object LanguageLookup : (String) -> CharSequence {
    override fun invoke(language: String): CharSequence = language
}
