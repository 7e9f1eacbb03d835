/*
 * Fetches cached details for the magazine genre ids and keeps only those that have a latest issue
 * id.
 */
package app.enums

class LatestIssueFilter(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    suspend fun run() {
        val emagazinesGenreIds = c.emagazinesGenreIds.orEmpty()
        val products = try {
            b.cacheStore.fetchProductDetails(emagazinesGenreIds)
        } catch (e: Exception) {
            listOf()
        }

        c.moreMagazineGenres?.products = products.filter {
            !it.latestAvailableIssueProductId.isNullOrEmpty()
        }
    }
}
