/*
 * Turns one observer callback into a handler for one of several loan streams, chosen by kind. Kind
 * 0 switches the view flipper to a page state, kinds 1 and 2 only log list sizes, and any other
 * kind copies fresh loan data into the fragment and then starts a refresh once the fragment is
 * resumed. Each kind casts the incoming value to its own type, so the wrong stream for a kind
 * fails with a cast error.
 */
package app.catalog.ui

import androidx.lifecycle.lifecycleScope
import app.library.PageState
import app.loans3.MyLoansData
import app.log.AppLog
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment

internal class LoanObserver(
    private val fragment: MyLoansFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val state = o as PageState
                AppLog.logDebugWithTag("MyLoansFragment", "Refresh state observed: $state")
                // The page state's index selects the flipper child; if the binding is null, as
                // when no view exists, nothing changes.
                fragment.binding?.viewFlipper?.displayedChild = state.index
            }

            1, 2 -> observeList(o as List<*>)

            else -> {
                val loansData = o as MyLoansData
                AppLog.logDebugWithTag("MyLoansFragment", "My Loans data observed\u2026")
                // Fields are copied one by one into the fragment's existing object, so the
                // fragment keeps that object rather than taking the observed one.
                fragment.loansData.also { localData ->
                    localData.loans = loansData.loans

                    localData.loansTotal = loansData.loansTotal

                    localData.reserves = loansData.reserves
                    localData.reservesTotal = loansData.reservesTotal

                    localData.credits = loansData.credits

                    localData.history = loansData.history
                    localData.historyTotal = loansData.historyTotal

                    localData.allProducts = loansData.allProducts
                }

                // The refresh runs only after the copy above and waits until the fragment is
                // resumed.
                fragment.lifecycleScope.launchWhenResumed {
                    LoansRefresher(fragment)()
                }
            }
        }
    }

    /**
     * Reached only for kinds 1 and 2: kind 1 logs as loans, kind 2 as reserves.
     */
    private fun observeList(list: List<*>) {
        when (kind) {
            1 -> {
                AppLog.logDebugWithTag(
                    "MyLoansFragment",
                    "${fragment.hashCode()} Loan data observed (${list.size})\u2026"
                )
            }

            else -> {
                AppLog.logDebugWithTag(
                    "MyLoansFragment",
                    "${fragment.hashCode()} Reserve data observed (${list.size})\u2026"
                )
            }
        }
    }
}
