package app.enums

class LatestIssueFilter(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    private suspend fun load() {
        val emagazinesGenreIds = c.emagazinesGenreIds.orEmpty()
        val products = try {
            b.cacheStore.fetchProducts(emagazinesGenreIds)
        } catch (e: Exception) {
            listOf()
        }

        // Products whose latest issue id is null or empty are left out of the genre section.
        c.moreMagazineGenres?.products = products.filter {
            !it.latestAvailableIssueProductId.isNullOrEmpty()
        }
    }
}
