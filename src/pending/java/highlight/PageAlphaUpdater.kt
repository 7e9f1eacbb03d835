package highlight

internal class PageAlphaUpdater(
    private val pageJob: PageOverlayProvider,
    private val pageIndex: Int,
    private val finalView: DogEarDrawable,
) {
    /**
     * Opaque dog-ear when onBookmarkAdded returns non-null, otherwise fully transparent.
     */
    suspend fun updateAlpha(
    ) {
        val bookmarkAdded = pageJob.onBookmarkAdded(pageIndex)
        if (bookmarkAdded != null) {
            finalView.setAlpha(255)
        } else {
            finalView.setAlpha(0)
        }
    }
}
