/*
 * Shows a toast once a subscription is confirmed. The message is the success text with the label
 * when the repository's canBorrow check passes, and an offline-failure text otherwise.
 */
package app.task

import app.context.AppContext
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper
import com.bravato.BorrowBoxLibrary.R

suspend fun loanToastJob(preferences: LoanDataSource, productShort: ProductShort_OLD, label: String) {
    // The preferences argument must be a MyLoansRepository, or this cast throws.
    val canReserve =
        (preferences as MyLoansRepository).canBorrow(productShort.rootProductId, productShort.id)
    val app = AppContext.getContext()
    val message = if (canReserve) {
        app.getString(R.string.reservation_success_notification, label)
    } else {
        app.getString(R.string.reservation_failed_offline)
    }
    ToastHelper.showToast(app, 0, message)
}
