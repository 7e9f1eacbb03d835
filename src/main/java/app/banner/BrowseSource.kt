package app.banner

/**
 * Source of the catalogue's browse pages (the banner loader).
 */
interface BrowseSource {
    /**
     * Forgets the browse nodes of the last page, so the next page starts afresh.
     */
    fun clear()
}
