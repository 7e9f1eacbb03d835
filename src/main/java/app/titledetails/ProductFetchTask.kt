package app.titledetails

import app.callback.LoadMoreFromProduct

/**
 * Fetches one page of products through the presenter's content loader.
 */
internal suspend fun ProductListPresenter.fetchProductPage(
    pageIndex: Int,
    pageSize: Int,
): Any? {
    val s = state
    // Needs a loan format in state; a null one throws here.
    return LoadMoreFromProduct(
        contentLoader,
        connectivity,
        s.parentId,
        s.selleVex!!,
        pageIndex,
        pageSize,
        s.childId,
    )()
}
