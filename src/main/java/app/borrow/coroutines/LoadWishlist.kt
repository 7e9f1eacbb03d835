/*
 * Casts the activity's loanApi to WishListSyncRepository and calls throttleSync(false); any other
 * implementation makes the cast throw.
 */
package app.borrow.coroutines

import app.sync3.WishListSyncRepository
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity

suspend fun BorrowBoxMainActivity.loadWishlist(activity: BorrowBoxMainActivity) {

    val wishlistRepository = activity
        .loanApi
    (wishlistRepository as WishListSyncRepository).throttleSync(false)

}
