/*
 * Fetches cached details for audiobookIds and stores them in moreFromAudiobooks, which must
 * already be set or nothing is stored.
 */
package app.enums

class RecommendationsLoader(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    suspend fun run() {
        val audiobookIds = c.audiobookIds.orEmpty()

        val products = try {
            b.cacheStore.fetchProductDetails(audiobookIds)
        } catch (e: Exception) {
            listOf()
        }

        c.moreFromAudiobooks?.products = products
    }
}
