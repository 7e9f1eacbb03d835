/*
 * Runs a loan-return flow for MyLoansFragment inside a coroutine. A loading dialog covers the
 * repository call, a failure is reported in a title/message dialog, and a success outside a
 * refresh queues a DeleteLoansTask for the product. On every outcome the view model is set to the
 * loading state and refreshed before the loading dialog is dismissed. MyLoansLoadCoroutine adapts
 * the function to a suspend lambda on CoroutineScope and ignores the scope.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import app.context.AppContext
import app.dialog.LoadingDialog
import app.dialog.TitleMessageDialog
import kotlinx.coroutines.yield
import app.loans3.ProductLoanTuple
import app.startup2.ConnectivityChecker
import app.task3.DeleteLoansTask
import app.library.PageState

suspend fun MyLoansFragment.loadMyLoans(isRefresh: Boolean, productLoanTuple: ProductLoanTuple, productId: String?) {
    val loadingDialog = LoadingDialog(
        requireContext(),
        if (isRefresh) 2132083261 else 2132083265
    )
    // yield lets a cancelled coroutine stop before any dialog is shown; the later yields do the
    // same before the error dialog and the dismissal.
    yield()
    loadingDialog.show()

    val requestResponse = subscriptionViewModel.myLoansRepository.returnLoan(productLoanTuple)
    // Set on every outcome, not only on success.
    MyLoansFragment.firstLoad = true

    if (!requestResponse.ok) {
        // Being offline takes precedence over any server error text. For example, when online with
        // errorText present, fetchLibraryName returning null and isRefresh false, the message
        // falls back to string 2132083147.
        val msg = if (!ConnectivityChecker.isOnline()) {
            requireContext().getString(2132083099)
        } else {
            requestResponse.errorText?.let { errorText ->
                subscriptionViewModel.fetchLibraryName(errorText)
                    ?: if (isRefresh) requireContext().getString(2132083019)
                    else requireContext().getString(2132083147)
            } ?: if (isRefresh) {
                requireContext().getString(2132083019)
            } else {
                requireContext().getString(2132083147)
            }
        }
        val titleMessageDialog = TitleMessageDialog(
            requireContext(),
            requireContext().getString(
                if (isRefresh) 2132083020 else 2132083148
            ),
            msg,
            null
        )
        yield()
        titleMessageDialog.buildDialog().show()
    } else if (!isRefresh && productId != null) {
        AppContext.getRepository().enqueue(DeleteLoansTask(null, listOf(productId), true, null))
    }

    subscriptionViewModel.setState(PageState.LoadingPage)
    subscriptionViewModel.refreshLoans()
    yield()
    loadingDialog.dismiss()
}

/** The return / cancel-reservation flow as a coroutine body for launchWhenResumed (MyLoansReceiver). */
internal class MyLoansLoadCoroutine(
    private val fragment: MyLoansFragment,
    private val isRefresh: Boolean,
    private val productLoanTuple: ProductLoanTuple,
    private val productId: String?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = fragment.loadMyLoans(isRefresh, productLoanTuple, productId)
}
