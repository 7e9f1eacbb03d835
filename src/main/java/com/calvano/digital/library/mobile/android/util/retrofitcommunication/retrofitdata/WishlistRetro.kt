/*
 * Wishlist payload: a list of entries, each with a productId, selleVex, a deleted flag and
 * lastModified and created Longs.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

data class WishlistRetro(
    var entries: List<WishlistEntryRetro>
) {
    data class WishlistEntryRetro(
        var productId: String, val selleVex: String, val deleted: Boolean,
        var lastModified: Long, var created: Long
    )
}
