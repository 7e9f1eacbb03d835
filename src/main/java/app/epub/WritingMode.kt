package app.epub

/**
 * How a publication's text runs: left to right, right to left, or Chinese, Japanese and Korean
 * set vertically or horizontally.
 */
enum class WritingMode {
    ltr,
    rtl,
    cjkv,
    cjkh;

    companion object
}
