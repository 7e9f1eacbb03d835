package app.wishlist4

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/**
 * One wish-list entry as the add, remove and lookup tasks take it: the product and its format.
 */
data class WishlistEntryEntity(
    @JvmField val productId: String,
    @JvmField val selleVex: ProductShort_OLD.SelleVex,
)
