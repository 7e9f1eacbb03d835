package app.wishlist4

import app.loans3.ProductLoanTuple

/**
 * A wish-list row ready to show: the product id with its product, loan and availability.
 */
data class WishlistProductTupleEntryEntity(
    @JvmField val productId: String,
    @JvmField val tuple: ProductLoanTuple,
)
