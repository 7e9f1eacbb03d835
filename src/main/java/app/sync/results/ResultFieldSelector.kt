package app.sync.results

/**
 * Maps a [SearchResult2] to its match.
 */
internal object ResultFieldSelector : (SearchResult2) -> Any? {
    /**
     * Returns the result's match as is, with no conversion.
     */
    override fun invoke(result: SearchResult2): Any {
        return result.match
    }
}
