/*
 * Receives the loan history list and stores it in the fragment's shared loansData with
 * per-selleVex counts. It then schedules LoansLoader to rebuild the loan items.
 */
package app.catalog.ui

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.google.common.base.Optional
import app.geofence.LibraryUtils
import app.loans3.ProductLoanTuple
import app.log.AppLog

internal class HistoryObserver(private val fragment: MyLoansFragment) : Function1<List<ProductLoanTuple>, Unit> {
    override fun invoke(data: List<ProductLoanTuple>) {
        AppLog.logDebugWithTag("MyLoansFragment", fragment.hashCode()
                .toString() + " History data observed (" + data.size + ")…")
        fragment.loansData.history = data
        // Counts loans per selleVex. For example, formats A, A, B give {A=2, B=1}.
        fragment.loansData.historyTotal = Optional.of(data.fold(HashMap<Any?, Any?>()) { acc, loan ->
            acc.apply {
                LibraryUtils.incrementCount(this, loan.product.selleVex)
            }
        })
        // launchWhenResumed holds the rebuild until the fragment is resumed, so the stored history
        // and counts are read only after both assignments above.
        fragment.lifecycleScope.launchWhenResumed { LoansLoader(fragment)() }
    }
}
