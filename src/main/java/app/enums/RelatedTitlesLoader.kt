/*
 * Fetches cached details for the back issue ids that IssuesLoader stored and attaches them to that
 * section; a fetch error stores an empty list.
 */
package app.enums

class RelatedTitlesLoader(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    suspend fun run() {
        val emagazinesIds = c.emagazinesIds.orEmpty()
        val products = try {
            b.cacheStore.fetchProductDetails(emagazinesIds)
        } catch (e: Exception) {
            listOf()
        }
        c.moreMagazineBackIssues?.products = products
    }
}
