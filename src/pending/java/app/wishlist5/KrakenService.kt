package app.wishlist5

import app.wishlist3.WishlistEntity

/**
 * Room DAO of the wishlist table (WishlistEntity), as the database names it; WishlistDaoImpl is
 * its generated body.
 */
interface KrakenService {
    suspend fun insertAll(args: Array<WishlistEntity>): Any?

    suspend fun getWishlist(): Any?
}
