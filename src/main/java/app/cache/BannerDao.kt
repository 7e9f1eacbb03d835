/*
 * Suspending data access for cached banner items: inserting and deleting items, plus lookups,
 * counts and id lists keyed by browse item id.
 */
package app.cache

import app.banner3.BannerItemEntity

/**
 * Room access to the cached banner items (table BannerItemEntity).
 */
interface BannerDao {
    suspend fun insertAll(vararg items: BannerItemEntity): List<Long>

    suspend fun delete(item: BannerItemEntity)

    suspend fun findByBrowseItemId(browseItemId: String): List<BannerItemEntity>

    suspend fun countByBrowseItemId(browseItemId: String): Int

    suspend fun findDistinctBrowseItemIdsNotIn(browseItemIds: List<String>): List<String>
}
