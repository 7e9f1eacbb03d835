package app.account

import app.download3.ProtoUpdateLambda
import app.migration.MigrationUpdateFunction
import app.proto.UserProfile
import app.store3.DataStoreHolder

/**
 * Stored settings and sync state of the current user: wishlist sync, cached settings and preference values.
 */
interface DownloadRepository {
    suspend fun dataStoreHolder(): DataStoreHolder

    suspend fun getLastVersionWithProgressLogsDone2(): String

    suspend fun applyUpdate(function: MigrationUpdateFunction)

    /** Applies [function] to a builder of the stored reader settings. */
    suspend fun applyUpdateBlock(function: (Any?) -> Any?)

    suspend fun updateWithLambda(key: String, action: StringFieldUpdate)

    suspend fun setIntValue(pageNumber: Int)

    suspend fun getWishlistIfDirty(): UserProfile?

    suspend fun getWishlistIfChanged(): UserProfile?

    suspend fun getWishlistCount(): Int

    suspend fun getLastWishlistSync(): Long

    suspend fun isWishlistSyncStale(): Boolean

    suspend fun updateWishlist(update: ProtoUpdateLambda)

    suspend fun resetWishlist()

    suspend fun clearCachedData()

    suspend fun putLongValue(key: String, value: Long)

    suspend fun clearPendingSync()

    suspend fun getLongValue(key: String): Long

    suspend fun putStringValue(key: String, value: String)

    suspend fun getWishlistFlag(): Boolean

    suspend fun saveSettings(fragmentNowPlaying1: UserProfile)

    suspend fun saveCachedSettings(bringUserContextToBringVenues: UserProfile)

    suspend fun getKeyPageLayout2(setupAdapterForVerticalPages: String): String

    suspend fun fetchFlag(): Boolean

    suspend fun getFloatPref(key: String): Float

    suspend fun getStringPref(key: String): String

    suspend fun updateCurrentUserInfo(update: (Any?) -> Any?)

    /** Records that the user's synced items (the wishlist) were synced now. */
    suspend fun syncItems()
}
