package app.epub

/**
 * The settings the reader keeps per book, by their ref.
 */
enum class UserPropertyName(val ref: String) {
    systemBrightness("systemBrightness"),
    brightness("brightness"),
    fontSize("fontSize"),
    fontOverride("fontOverride"),
    fontFamily("fontFamily"),
    appearance("appearance"),
    textAlignment("textAlign"),
    columnCount("colCount"),
    pageMargins("pageMargins"),
    wordSpacing("wordSpacing"),
    letterSpacing("letterSpacing"),
    lineHeight("lineHeight")
}
