package app.enums

class RelatedTitlesLoader(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    private suspend fun load() {
        val emagazinesIds = c.emagazinesIds.orEmpty()
        val products = try {
            b.cacheStore.fetchProducts(emagazinesIds)
        } catch (e: Exception) {
            listOf()
        }
        // Products are dropped when no back-issues section was created.
        c.moreMagazineBackIssues?.products = products
    }
}
