/*
 * Wraps a string in double quotes, so abc becomes "abc". Every kind value gives this same output.
 */
package app.reader

class QuoteStringMapper(val kind: Int) : (String) -> CharSequence {
    companion object {
        val QUOTING = QuoteStringMapper(0)

        val QUOTING_ALT = QuoteStringMapper(1)
    }

    override fun invoke(s: String): CharSequence = when (kind) {
        0 -> "\"$s\""
        else -> "\"$s\""
    }
}
