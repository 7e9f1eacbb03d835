package app.epub

/**
 * Whether a publication's pages reflow or keep a fixed layout.
 */
enum class PublicationFormat {
    REFLOWABLE,
    FXL
}
