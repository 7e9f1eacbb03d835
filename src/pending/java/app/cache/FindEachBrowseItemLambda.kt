package app.cache

// Removes the banner items of every stored browse item that is not in the given list.
internal suspend fun BannerItemRepository.findEachBrowseItemId(browseItemIds: List<String>) {
    // IDs are fetched once; each is then cleared by a separate call.
    for (browseItemId in findDistinctBrowseItemIdsNotIn(browseItemIds))
        findByBrowseItemId(browseItemId)
}
