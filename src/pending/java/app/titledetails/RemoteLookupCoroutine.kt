package app.titledetails

/**
 * May return null, so callers must handle a missing record.
 */
internal suspend fun ProductListPresenter.lookupRemote(productId: String): ProductShort_OLD? {
    return recommendationLoader.fetchProductShort(productId, true)
}
