/*
 * Renews a loan for MyLoansFragment behind a loading dialog. It then replaces that dialog with an
 * info dialog showing the new end date, or with an alert carrying an error message.
 * ShowLoanDialogContinuation wraps the function as a coroutine body that receives a
 * CoroutineScope.
 */
package app.catalog.ui

import app.dialog.LoadingDialog
import app.dialog.ProductInfoDialog
import app.dialog.TitleMessageDialog
import app.dispatch2.MyLoansRepository
import app.sellevex.LoanStatusFormatter
import app.loans3.ProductLoanTuple
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo
import com.google.android.gms.dynamite.g_2
import com.google.firebase.heartbeatinfo.e_2
import kotlinx.coroutines.yield

// Renews a loan behind a loading dialog, then shows the new end date or the error message.
internal suspend fun showLoanDialog(loansFragment: MyLoansFragment, loan: ProductLoanTuple, loanId: String) {
    val context = loansFragment.requireContext()
    val loadingDialog = LoadingDialog(context, 2132083264)
    // yield throws if the coroutine was cancelled, so a cancelled job stops before showing this
    // dialog and the later ones.
    yield()
    loadingDialog.show()
    val firstVisitState = MyLoansFragment.firstLoad
    val loansViewModel = loansFragment.subscriptionViewModel
    val result = loansViewModel.myLoansRepository.renewLoan(loan)
    // Set before the branch, so the flag holds whether or not the renewal succeeded.
    MyLoansFragment.firstLoad = true
    if (result.ok) {
        g_2.launchRemoteConfigSetup(loansFragment.requireContext())
        val timeZone = LoanStatusFormatter.zone
        // A null result or end date yields the empty fallback text.
        val dateStr = e_2.getFormattedDates((result.data as LoanInfo?)?.end) ?: ""
        val clickListener = DialogClickListener(loansFragment, 0)
        val infoDialog = ProductInfoDialog(loansFragment.requireContext(), loanId, dateStr, clickListener)
        yield()
        infoDialog.buildDialog().show()
        // The loading dialog closes only after the result dialog is shown, so one of them is
        // always on screen.
        loadingDialog.dismiss()
    } else {
        val context = loansFragment.requireContext()
        val title = loansFragment.requireContext().getString(2132083115)
        val errorText = result.errorText
        val message = if (errorText == null) {
            loansFragment.requireContext().getString(2132083114)
        } else {
            // A null error text and a null from fetchLibraryName both fall back to the same string
            // resource.
            loansViewModel.fetchLibraryName(errorText) ?: loansFragment.requireContext().getString(2132083114)
        }
        val alert = TitleMessageDialog(context, title, message, null)
        yield()
        alert.buildDialog().show()
        loadingDialog.dismiss()
    }
}

/** The renewal flow as a coroutine body for launchWhenResumed (MyLoansReceiver). */
internal class ShowLoanDialogContinuation(
    private val loansFragment: MyLoansFragment,
    private val loan: ProductLoanTuple,
    private val loanId: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is ignored; all work uses the captured fragment, loan and id.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = showLoanDialog(loansFragment, loan, loanId)
}
