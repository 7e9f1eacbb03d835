/*
 * Loads the performer named by the params' id and returns the loader's untyped result.
 */
package app.catalog2

internal class ItemFetchCoroutine(
    private val repository: PerformerViewModel,
    private val params: PerformerDetailsParams
) {
    suspend fun run(): Any? {
        return repository.detailsLoader.loadPerformer(params.performerId)
    }
}
