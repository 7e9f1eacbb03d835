/*
 * Returns a loan through the magazines repository while a loading dialog is shown, then either
 * enqueues a delete task or shows an error dialog. The class wraps that flow as a suspend lambda
 * so it can be launched with a fragment, a tuple and an optional id.
 */
package app.catalog.ui

import app.startup2.ConnectivityChecker
import app.context.AppContext
import app.dialog.LoadingDialog
import app.dialog.TitleMessageDialog
import app.loans3.ProductLoanTuple
import app.task3.DeleteLoansTask
import com.calvano.digital.library.mobile.android.catalog2.myloans.MyMagazinesFragment
import com.bravato.BorrowBoxLibrary.R

/**
 * Progress is dismissed in finally, so it covers the success path, the error path and a throw.
 * DeleteLoansTask runs only when the return succeeded and a search term was given.
 */
suspend fun magazineReserveSuspend(
    fragment: MyMagazinesFragment,
    tuple: ProductLoanTuple,
    searchTerm: String?
) {
    // requireContext throws if the fragment is not attached, before any dialog is created.
    val ctx = fragment.requireContext()
    val progress = LoadingDialog(
        ctx, R.style.LoadingDialogStyle, 0,
        12
    )
    progress.show()
    try {
    val result = fragment.magazinesViewModel.myLoansRepository.returnLoan(tuple)
    // A null errorType counts as success; anything else goes to the error branch.
    if (result.errorType == null) {
        if (searchTerm != null) {
            AppContext.getRepository().enqueue(
                DeleteLoansTask(
                    null,
                    listOf(
                        searchTerm
                    ), true, null
                )
            )
        }
    } else {
        // Offline gives the no-connection text. Online, errorText is passed to fetchLibraryName,
        // and the HTTP error text is used if errorText or that result is null.
        val errorMessage = if (ConnectivityChecker.isOnline()) {

            result.errorText?.let { library ->
                fragment.magazinesViewModel.fetchLibraryName(library)
            } ?: ctx.getString(R.string.text_http_error)
        } else {
            ctx.getString(R.string.text_no_connection)
        }

        val errorDialog = TitleMessageDialog(
            ctx, ctx.getString(R.string.text_error_title), errorMessage, null
        )
        errorDialog.buildDialog().show()
    }
    } finally {
        progress.dismiss()
    }
}

/** The return / cancel-reservation flow as a coroutine body for launch (MyMagazinesReceiver). */
internal class MagazineReserveSuspend(
    private val fragment: MyMagazinesFragment,
    private val tuple: ProductLoanTuple,
    private val loanId: String?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * loanId fills the searchTerm argument, so a non-null loanId enqueues DeleteLoansTask after a
     * successful return.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = magazineReserveSuspend(fragment, tuple, loanId)
}
