/*
 * Answers the reserve dialog's three outcomes for one product. Confirming starts a viewModelScope
 * coroutine that checks canBorrow and then dispatches. Declining dispatches at once, without that
 * check. Cancelling only tells the listener, and no action is dispatched.
 */
package app.catalog2

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import app.dialog.LoanDialogCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.loan.LoanEventListener
import app.loan.LoanType

class ReserveDialogCallback(
        private val viewModel: ProductDetailViewModel,
        private val product: ProductShort_OLD,
        private val context: Context,
        private val elementRef: String,
        private val statusCallback: LoanEventListener,
        private val reserveCallback: LoanType
    ) : LoanDialogCallback {
        /**
         * The coroutine is tied to viewModelScope, so it is cancelled if the view model is cleared
         * first.
         */
        override fun onPositive() {
            viewModel.viewModelScope.launch {
                ReserveAvailabilityLambda(viewModel, product, context, elementRef, statusCallback, reserveCallback)()
            }
        }

        /**
         * This runs synchronously on the caller's thread and does not pass a canBorrow value.
         */
        override fun onNegative() {
            viewModel.dispatchAction(
                reserveCallback,
                context,
                product,
                elementRef,
                statusCallback,
                true
            )
        }

        override fun onCancel() {
            statusCallback.onLoanCancel()
        }
    }
