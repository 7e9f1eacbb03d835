/*
 * Launches a coroutine that builds a wishlist entry from the product's id and getSelleVex value,
 * then passes it to the sync repository's addWishItem. A false result shows a retry error toast.
 * Success triggers throttleSync(false) and then a cancellation toast.
 */
package app.product3

import android.view.View
import android.widget.Toast
import app.sync3.WishListSyncRepository
import app.wishlist4.WishlistEntryEntity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.cancelReservationCoroutine(
    view: View,
    logic: WishlistEntryController,
    product: ProductShort_OLD
) = launch {
    // If the controller's tracker is not a WishListSyncRepository, this cast throws.
    val syncManager =
        logic.tracker as WishListSyncRepository
    val loan = WishlistEntryEntity(
        product.id,
        product.getSelleVex()
    )
    val success: Boolean =
        syncManager.addWishItem(loan)
    if (!success) {
        ToastHelper.showToast(
            view.context.applicationContext,
            Toast.LENGTH_SHORT,
            view.context.getText(R.string.error_try_again)
        )
    } else {
        syncManager.throttleSync(false)
        ToastHelper.showToast(
            view.context.applicationContext,
            Toast.LENGTH_SHORT,
            view.context.getText(R.string.reservation_cancelled)
        )
    }
}
