/*
 * Magazine issue wish list page; getTitle reports MagazineIssue under the generic Magazine name.
 */
package com.calvano.digital.library.mobile.android.catalog2.wishlist

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex

class WishlistMagazineFragment : WishListFragment() {
    init {
        this.selleVex = SelleVex.MagazineIssue
    }
}
