package epub

/**
 * How a publication's pages are laid out: reflowed to the screen or as fixed pages.
 */
enum class PublicationLayout {
    Reflowable,
    Fixed
}
