package app.wishlist4

/**
 * One page of the wish list: its index, the number of pages and its rows.
 */
data class WishlistData(
    val currentPage: Int,
    val totalPages: Int,
    val tuples: List<WishlistProductTupleEntryEntity>,
)
