package app.enums

class RecommendationsLoader(
    private val b: ProductListViewModel,
    private val c: ProductMoreFromViewData
) {
    private suspend fun load() {
        val audiobookIds = c.audiobookIds.orEmpty()

        // Any fetch failure gives an empty list rather than propagating.
        val products = try {
            b.cacheStore.fetchProducts(audiobookIds)
        } catch (e: Exception) {
            listOf()
        }

        // Nothing is stored when no section exists.
        c.moreFromAudiobooks?.products = products
    }
}
