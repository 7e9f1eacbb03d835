package app.cache

import app.banner3.BannerItemEntity
import app.banner3.BannerItemModel
import app.data.MultiDatabaseManager
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase

/**
 * Reads and writes banner items through the banner DAO of the BorrowBox database.
 */
class BannerItemRepository(private val database: MultiDatabaseManager) {

    /**
     * Resolved again on every call; the cast throws ClassCastException if getDatabase(null)
     * returns anything other than a BorrowBoxDatabase.
     */
    suspend fun getBorrowBox(): BannerDao = (database.getDatabase(null) as BorrowBoxDatabase).bannerDao()

    /**
     * Counts the banner items stored for a browse item.
     * @param browseItemId The ID of the browse item to look up.
     * @return The number of matching banner items.
     */
    suspend fun countByBrowseItemId(browseItemId: String): Int {
        return getBorrowBox().countByBrowseItemId(browseItemId)
    }

    // Deletes every banner item stored for the browse item, one at a time.
    suspend fun findByBrowseItemId(browseItemId: String) {

        // The matching list is read once up front, so an empty result deletes nothing and rows
        // added during the loop stay.
        for (entity in getBorrowBox().findByBrowseItemId(browseItemId)) {
            getBorrowBox().delete(entity)
        }

    }

    suspend fun getBannerItemsByBrowseItemId(browseItemId: String): List<BannerItemModel> {
        // Maps each stored field back in the order insertBannerItems writes them, so stored fields
        // round-trip unchanged.
        return getBorrowBox().findByBrowseItemId(browseItemId).map { entity ->
            BannerItemModel(
                entity.browseItemId,
                entity.order,
                entity.scopeId,
                entity.type,
                entity.style,
                entity.color,
                entity.imageUrl,
                entity.tagline,
                entity.targetBrowseItemId,
                entity.products,
                entity.formats
            )
        }
    }

    suspend fun findDistinctBrowseItemIdsNotIn(browseItemIds: List<String>): List<String> {


        return getBorrowBox().findDistinctBrowseItemIdsNotIn(browseItemIds)

    }

    /**
     * Saves a list of banner items to the local database.
     * @param items The domain models to be persisted.
     */
    suspend fun insertBannerItems(items: List<BannerItemModel>) {
        // The array feeds the vararg insertAll in a single call.
        val entities = items.map { item ->
            BannerItemEntity(
                item.browseItemId,
                item.order,
                item.scopeId,
                item.type,
                item.style,
                item.color,
                item.imageUrl,
                item.tagline,
                item.targetBrowseItemId,
                item.products,
                item.formats
            )
        }.toTypedArray()

        getBorrowBox().insertAll(*entities)
    }

}
