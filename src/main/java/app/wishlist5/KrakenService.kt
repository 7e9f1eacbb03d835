package app.wishlist5

import app.wishlist3.WishlistEntity

/**
 * The Room DAO of the local wish list (table WishlistEntity), reached through
 * BorrowBoxDatabase.krakenService(). Rows not in state SYNCED are changes still to be sent.
 */
interface KrakenService {
    suspend fun insertAll(entities: Array<WishlistEntity>)

    /** All entries, newest first. */
    suspend fun getWishlist(): List<WishlistEntity>

    /** True when no entry waits to be sent to the server. */
    suspend fun isDatabaseSynced(): Boolean

    /** True when the product is stored and not waiting for its removal to be sent. */
    suspend fun isInWishlist(productId: String): Boolean

    suspend fun removeFromWishlist(productIds: List<String>)

    suspend fun putToWishlist(vararg entities: WishlistEntity)
}
