/*
 * Audiobook wish list page; init sets selleVex to Audiobook before any lifecycle callback reads
 * it.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex

class WishlistAudiobookFragment : WishListFragment() {
    init {
        this.selleVex = SelleVex.Audiobook
    }
}
