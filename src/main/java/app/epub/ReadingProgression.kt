package app.epub

/**
 * The script family a publication's language is written in: right-to-left (Arabic, Farsi,
 * Hebrew...), Chinese, Japanese and Korean, or any other.
 */
enum class ReadingProgression {
    other,
    afh,
    cjk
}
