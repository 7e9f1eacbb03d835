/*
 * Fetches cached details for ebookIds and attaches them to moreFromEbooks; null ids are queried as
 * an empty list, and failures store an empty list.
 */
package app.enums

class SimilarTitlesLoader(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    suspend fun run() {
        val ebookIds = c.ebookIds.orEmpty()
        val products = try {
            b.cacheStore.fetchProductDetails(ebookIds)
        } catch (e: Exception) {
            listOf()
        }
        c.moreFromEbooks?.products = products
    }
}
