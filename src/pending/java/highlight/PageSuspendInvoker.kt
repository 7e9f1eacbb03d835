package highlight

internal class PageSuspendInvoker(
    private val pageJob: PageOverlayProvider,
    private val pageIndex: Int
) {
    /**
     * Suspends until the provider finishes removing this page's bookmark.
     */
    suspend fun invokeRemoved() {
        pageJob.onBookmarkRemoved(pageIndex)
    }
}
