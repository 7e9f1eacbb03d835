package app.player2

import app.login.DefaultResults

/**
 * Exposes DefaultResults.mapLanguage as a plain function value, passing its result through
 * unchanged.
 */
object LanguageLookup : (String) -> Any? {
    override fun invoke(language: String): Any? {
        return DefaultResults.mapLanguage(language)
    }
}
