package app.titledetails

/**
 * Fetches one page of products through the presenter's content loader.
 */
internal suspend fun ProductListPresenter.fetchProductPage(
    pageIndex: Int,
    pageSize: Int,
): Any? {
    val s = state
    // Needs a loan format in state; a null one throws here.
    return contentLoader.loadMoreFromProduct(
        connectivity,
        s.parentId,
        s.selleVex!!,
        pageIndex,
        pageSize,
        s.childId,
    )
}
