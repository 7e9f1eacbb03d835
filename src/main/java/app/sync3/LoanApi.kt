package app.sync3

import app.access.CacheResult
import app.wishlist4.WishlistEntryEntity
import com.calvano.digital.library.mobile.android.catalog2.wishlist.WishListFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex

/**
 * The wish list repository the view models and the wish list entry controller are given
 * (WishListSyncRepository): local wish list entries, their sync with the server and the pages the
 * wish list screens show.
 */
interface LoanApi {
    suspend fun addWishItem(wishlistEntry: WishlistEntryEntity): Boolean

    suspend fun checkConnection(): List<WishlistEntryEntity>

    suspend fun loadById(productId: String): CacheResult

    suspend fun loadWishList(
        wishListFragment: WishListFragment,
        selleVex: SelleVex,
        isNetworkAvailable: Boolean,
        isForced: Boolean
    )

    suspend fun queryItems(productIds: List<String>): List<LoanInfo>

    suspend fun removeWishItem(productId: String): Boolean?

    suspend fun showLoanStatus(wishListFragment: LoanSpec, productId: String)

    suspend fun showPage(loanSpec: LoanSpec, pageIndex: Int, pageSize: Int, format: SelleVex)

    suspend fun updateEntry(wishListFragment: LoanSpec, product: ProductShort_OLD?, loanInfo: LoanInfo)

    suspend fun updateWishItem(wishlistEntry: WishlistEntryEntity): Boolean?
}
