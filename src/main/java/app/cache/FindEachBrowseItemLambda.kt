package app.cache

// Removes the banner items of every stored browse item that is not in the given list.
internal suspend fun BannerItemRepository.findEachBrowseItemId(browseItemIds: List<String>) {
    // IDs are fetched once; each is then cleared by a separate call.
    for (browseItemId in findDistinctBrowseItemIdsNotIn(browseItemIds))
        findByBrowseItemId(browseItemId)
}

/** The stale-banner cleanup as a coroutine body (BrowseHierarchyPersister launches it on IO). */
class DeleteOldBannersBlock(
    private val repository: BannerItemRepository,
    private val browseItemIds: List<String>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = repository.findEachBrowseItemId(browseItemIds)
}
