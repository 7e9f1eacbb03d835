package app.catalog.ui

import android.content.DialogInterface
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import app.library.PageState

// Switches the loans page to loading, refreshes the loans and then closes the dialog.
internal suspend fun dismissLoanDialog(loansFragment: MyLoansFragment, dialog: DialogInterface) {
    val firstVisitState = MyLoansFragment.firstLoad
    val loansViewModel = loansFragment.subscriptionViewModel
    // The loading state is set before the refresh, and the dialog closes only after refreshLoans
    // returns.
    loansViewModel.setState(PageState.LoadingPage)
    loansViewModel.refreshLoans()
    dialog.dismiss()
}

/** dismissLoanDialog as a coroutine body for launchWhenResumed (DialogClickListener kind 0). */
internal class LoanDialogDismissContinuation(
    private val loansFragment: MyLoansFragment,
    private val dialog: DialogInterface,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = dismissLoanDialog(loansFragment, dialog)
}
