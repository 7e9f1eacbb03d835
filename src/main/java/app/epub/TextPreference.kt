package app.epub

/**
 * Text settings a writing mode may lock: for a mode, TextStyleSupport maps each locked one to
 * its flag.
 */
enum class TextPreference {
    hyphens,
    ligatures,
    wordSpacing,
    letterSpacing,
    textAlignment,
    paraIndent,
    columnCount,
    fontSize,
    pageMargins,
    lineHeight;

    companion object
}
